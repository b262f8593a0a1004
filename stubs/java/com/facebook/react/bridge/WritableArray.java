// Stand-in for React Native's WritableArray: only the members this app calls.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);
}
