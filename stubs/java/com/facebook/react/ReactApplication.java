// Stand-in for React Native's ReactApplication: only the members this app calls.
package com.facebook.react;

/**
 * The application that owns the React Native host; ReactActivityDelegate reaches the host
 * through it.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
