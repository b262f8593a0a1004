// Stand-in for React Native's Arguments: only the members this app calls.
package com.facebook.react.bridge;

/**
 * Makes the maps and arrays handed to JavaScript; here they are plain Java collections.
 */
public class Arguments {
    public static WritableMap createMap() {
        // This gives a JavaOnlyMap, where React Native gives a natively backed map.
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
