// Stand-in for React Native's ReactActivity: only the members this app calls.
package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that shows one React component, through the delegate that subclasses may replace.
 */
public abstract class ReactActivity extends AppCompatActivity {
    private ReactActivityDelegate mDelegate;

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is made in onCreate, unlike React Native, which makes it in the
        // constructor.
        mDelegate = createReactActivityDelegate();
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mDelegate != null) {
            mDelegate.onDestroy();
        }
        super.onDestroy();
    }
}
