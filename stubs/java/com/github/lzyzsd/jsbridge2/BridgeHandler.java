// Stand-in for the JsBridge handler type: only the members this app calls.
package com.github.lzyzsd.jsbridge2;

/**
 * Native handler that a page calls by name; it answers through the function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
