/*
 * Gives bridge handlers a small set of actions on the hosting BridgeWebFragment and its Activity:
 * refresh control, calls back into JavaScript, reloading, going back and closing. Each call is
 * skipped, or returns a default, when no fragment is set, and the handled flag is only stored for
 * callers to set and read.
 */
package com.smart.scan.jsbridge;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;

public class WebFragmentDelegate {
    protected BridgeWebFragment fragment;
    protected boolean handled = false;

    public WebFragmentDelegate(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    public void setRefreshEnabled(boolean enabled) {
        if (fragment != null) fragment.setRefreshEnabled(enabled);
    }

    public void callbackToJs(String value, JsonObject object) {
        if (fragment != null) fragment.callJs(value, object);
    }

    public void finishActivity() {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null) activity.finish();
        }
    }

    public void reload() {
        if (fragment != null) fragment.loadUrl();
    }

    public Activity getActivity() {
        return fragment == null ? null : fragment.getActivity();
    }

    public boolean isHandled() {
        return handled;
    }

    public void goBack() {
        if (fragment != null) {
            fragment.handleBack(3);
        }
    }

    public int getVisibilityState() {
        return fragment != null ? fragment.getVisibilityState() : 1;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * Empty values are skipped and a parse failure is caught, so ("#ffffff", "bad") sets the
     * background but not the header.
     */
    public void setRefreshColors(String backgroundColor, String headerColor) {
        try {
            if (fragment != null) {
                if (!TextUtils.isEmpty(backgroundColor)) {
                    fragment.setRootBackground(Color.parseColor(backgroundColor));
                }
                if (!TextUtils.isEmpty(headerColor)) {
                    fragment.setHeaderColor(Color.parseColor(headerColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
