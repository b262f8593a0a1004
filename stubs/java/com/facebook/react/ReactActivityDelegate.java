// Stand-in for React Native's ReactActivityDelegate: only the members this app calls.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/**
 * Runs a ReactActivity's React side: on create it starts the main component in a root view
 * and makes that view the activity's content.
 */
public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;
    private ReactRootView mReactRootView;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        // No check for an app already loaded here; React Native throws IllegalStateException on a
        // second loadApp.
        mReactRootView = new ReactRootView(mActivity);
        mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey,
                getLaunchOptions());
        mActivity.setContentView(mReactRootView);
    }

    protected void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }
}
