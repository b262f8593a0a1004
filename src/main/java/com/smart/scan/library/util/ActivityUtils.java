/*
 * Reports whether an Activity or FragmentActivity is missing, destroyed or finishing.
 */
package com.smart.scan.library.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public class ActivityUtils {
    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    public static boolean isFragmentActivityDead(FragmentActivity fa) {
        // A destroyed fragment manager counts as dead even while the activity is not finishing.
        return fa == null || fa.getSupportFragmentManager() == null
                || fa.getSupportFragmentManager().isDestroyed() || fa.isFinishing();
    }
}
