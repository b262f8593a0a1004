// Stand-in for React Native's PackageList (the autolinked packages): only the members this app calls.
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;

/**
 * No library is autolinked here, so the list holds only the main package.
 */
public class PackageList {
    /**
     * The host is ignored, unlike the generated list, which keeps it to reach the application.
     */
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        ArrayList<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        return packages;
    }
}
