// Stand-in for the JsBridge callback type: only the members this app calls.
package com.github.lzyzsd.jsbridge2;

/**
 * Receives the answer to one bridge call, as a string (usually JSON).
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
