// Stand-in for React Native's ReactApplicationContext: only the members this app calls.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The React context over the application context, given to the native modules.
 */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
