// Stand-in for React Native's ReactRootView: only the members this app calls.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The view a React application renders into. No JS runs, so it stays empty; the module name is
 * its content description.
 */
public class ReactRootView extends FrameLayout {

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        setContentDescription(moduleName);
        reactInstanceManager.createReactContextInBackground();
    }

    public void unmountReactApplication() {
    }

}
