// Stand-in for React Native's ReactNativeHost: only the members this app calls.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Holds one ReactInstanceManager for the application, made on first use from the packages and
 * the bundle location the subclass gives.
 */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    /**
     * Drops the instance manager and its context; the next use builds new ones.
     */
    public synchronized void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    /**
     * A bundle file, when given, wins over the bundle in assets. No JS engine runs here, so the
     * location is only kept on the instance manager.
     */
    protected ReactInstanceManager createReactInstanceManager() {
        String bundle = getJSBundleFile();
        if (bundle == null) {
            bundle = "assets://" + getBundleAssetName();
        }
        // getUseDeveloperSupport is never read here. React Native uses it to turn on developer
        // support.
        return new ReactInstanceManager(mApplication, getPackages(), bundle);
    }

    protected final Application getApplication() {
        return mApplication;
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
