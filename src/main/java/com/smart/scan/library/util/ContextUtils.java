/*
 * Reports whether a Context or Activity can still be used, treating null, destroyed and finishing
 * Activities as dead.
 */
package com.smart.scan.library.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class ContextUtils {
    public static boolean isContextAlive(Context c) {
        if (c == null) {
            return false;
        }
        // Only Activities can be checked; every other non-null context is reported alive.
        if (c instanceof Activity) {
            return !isActivityDead(((Activity) c));
        } else {
            // we never can know for sure!
            return true;
        }
    }

    public static boolean isActivityDead(Activity fa) {
        return fa == null || fa.isDestroyed() || fa.isFinishing();
    }

    public static boolean isFragmentActivityDead(FragmentActivity fa) {
        // A destroyed fragment manager counts as dead even before the activity starts finishing.
        return fa == null || fa.getSupportFragmentManager() == null
                || fa.getSupportFragmentManager().isDestroyed() || fa.isFinishing();
    }
}
