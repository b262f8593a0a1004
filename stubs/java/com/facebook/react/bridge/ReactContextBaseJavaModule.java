// Stand-in for React Native's ReactContextBaseJavaModule: only the members this app calls.
package com.facebook.react.bridge;

/**
 * A native module that keeps the context it was made for.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }
}
