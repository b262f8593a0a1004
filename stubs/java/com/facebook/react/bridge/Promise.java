// Stand-in for React Native's Promise: only the members this app calls.
package com.facebook.react.bridge;

/**
 * The JavaScript promise a module method settles.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
