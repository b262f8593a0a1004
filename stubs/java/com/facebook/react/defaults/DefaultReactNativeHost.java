// Stand-in for React Native's DefaultReactNativeHost: only the members this app calls.
package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

/**
 * The host with the default settings; this stand-in adds nothing to ReactNativeHost.
 */
public abstract class DefaultReactNativeHost extends ReactNativeHost {
    protected DefaultReactNativeHost(Application application) {
        super(application);
    }
}
