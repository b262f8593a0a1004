// Stand-in for the react-native-update UpdateContext: only the members this app calls.
package cn.reactnative.modules.update;

import android.content.Context;

/**
 * Hot updates of the JS bundle. Nothing is ever downloaded here, so there is no updated bundle
 * and the host falls back to the bundle in assets.
 */
public class UpdateContext {
    public static String getBundleUrl(Context context) {
        // This is always null here, unlike the library, which gives an installed update's bundle.
        return null;
    }
}
