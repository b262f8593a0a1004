// Stand-in for React Native's ReactInstanceManager: only the members this app calls.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

/**
 * Builds the React context and the native modules of the host's packages. There is no JS engine:
 * the bundle is not loaded, and the context is built at once on the calling thread.
 */
public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSBundle;
    private volatile ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundle) {
        mApplication = application;
        mPackages = packages;
        mJSBundle = jsBundle;
    }

    /**
     * Builds the context once: every package creates its native modules against it.
     */
    public synchronized void createReactContextInBackground() {
        // A repeat call does nothing here; React Native asserts it is called only once.
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.addNativeModule(module);
            }
        }
        mCurrentReactContext = reactContext;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    /**
     * The bundle file or "assets://" asset the host named; kept only, never run.
     */
    public String getJSBundle() {
        return mJSBundle;
    }

    public synchronized void destroy() {
        // This only drops the context; React Native also tears down its modules.
        mCurrentReactContext = null;
    }
}
