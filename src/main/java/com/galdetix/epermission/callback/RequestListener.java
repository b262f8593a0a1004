package com.galdetix.epermission.callback;

import android.app.Activity;

/**
 * PermissionActivity 的请求监听：在该界面中发起请求，结束时回传结果
 */
public interface RequestListener {

    /**
     * Runs in PermissionActivity's onCreate; the activity is the one to ask from.
     */
    void requestPermission(Activity activity);

    /**
     * Both arrays are null when the request never reached the system.
     */
    void dispatchResult(String[] permissions, int[] grantResults);
}
