// Stand-in for React Native's ReactContextBaseJavaModule: only the members this app calls.
package com.facebook.react.bridge;

/**
 * A native module made for a context.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    /**
     * The context is dropped, unlike React Native's, which keeps it.
     */
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
