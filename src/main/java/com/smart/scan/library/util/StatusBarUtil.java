/*
 * Forwards the activity and dark-mode flag unchanged to StatusBarUtils.setTransparentStatusBar.
 */
package com.smart.scan.library.util;

import android.app.Activity;

/**
 * 同 {@link StatusBarUtils}
 */
public class StatusBarUtil {

    public static void setTransparentStatusBar(Activity activity, boolean darkMode) {
        StatusBarUtils.setTransparentStatusBar(activity, darkMode);
    }
}
