// Stand-in for React Native's NativeModule: only the members this app calls.
package com.facebook.react.bridge;

/**
 * A Java module that JavaScript reaches under its name.
 */
public interface NativeModule {
    String getName();
}
