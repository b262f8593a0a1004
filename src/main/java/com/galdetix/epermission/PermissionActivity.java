/*
 * A 1x1-pixel activity that gives a RequestListener an Activity from which to ask for permissions.
 * start puts the listener in the static pendingListener and launches the screen. onCreate moves
 * the listener into the instance field and clears the static, and the listener then makes its
 * request. A permission or activity result calls finish, which posts dispatchResult 500 ms later.
 * onDestroy cancels that post and dispatches itself if the listener is still held. The listener is
 * nulled after it is used, so each instance delivers at most one result.
 */
package com.galdetix.epermission;

import com.smart.scan.library.log.AppLogger;
import permission.support.HandlerUtils;
import permission.support.PermissionTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galdetix.epermission.callback.RequestListener;

import java.util.Arrays;

public class PermissionActivity extends Activity {
    private boolean stopped;
    private boolean resumed;
    private RequestListener listener;
    private String[] permissions;
    private int[] grantResults;
    private Runnable finishRunnable;
    /**
     * Holds at most one listener that has been started but not yet claimed by onCreate.
     */
    public static RequestListener pendingListener;

    public static void start(Context xContext, RequestListener xListener) {
        if (xContext == null || xListener == null) {
            return;
        }

        try {
            // A listener still waiting from an earlier start is answered with dispatchResult(null,
            // null) before it is replaced, so it is not left without a reply.
            if (pendingListener != null) {
                pendingListener.dispatchResult(null, null);
            }
            pendingListener = xListener;
            Intent intent = new Intent(xContext, PermissionActivity.class);
            // NEW_TASK lets a non-Activity context, such as the Application, start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            xContext.startActivity(intent);
        } catch (Exception e) {
            // If the launch fails, the listener is cleared and answered at once with null results.
            PermissionTracker.onStartFailed(xContext);
            pendingListener = null;
            xListener.dispatchResult(null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window is shrunk to 1x1 at the centre, so only the system permission UI is visible.
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.height = 1;
        windowParams.width = 1;
        window.setAttributes(windowParams);

        startRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A second onResume, for example when the system dialog or a settings screen returns, is
        // reported to the tracker.
        if (resumed) {
            PermissionTracker.onResumedAgain(this);
        }
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    private void startRequest() {
        // Claims the listener, and clearing the static at the end of this method stops a later
        // start from answering this listener as if it were still pending.
        listener = pendingListener;
        if (listener != null) {
            AppLogger.v("startRequest");
            PermissionTracker.onRequestStart(this);
            listener.requestPermission(this);
        } else {
            PermissionTracker.onNoListener(this);
            // With no listener, finish has nothing to dispatch because listener is null.
            finish();
        }
        pendingListener = null;
    }

    @Override
    public void finish() {
        // Guards against a second finish, which would post the result runnable twice.
        if (!isFinishing()) {
            super.finish();
            if (finishRunnable == null) {
                finishRunnable = new java.lang.Runnable() {
                    @Override
                    public void run() {
                        PermissionTracker.onFinished(PermissionActivity.this);
                        if (listener != null) {
                            listener.dispatchResult(permissions, grantResults);
                            listener = null;
                        }
                    }
                };
            }
            // The result is delayed by 500 ms after finishing. If the activity is destroyed first,
            // onDestroy removes this runnable and dispatches the result itself.
            HandlerUtils.postDelayed(finishRunnable, 500);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the user cannot leave before a result arrives.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandlerUtils.removeCallbacks(finishRunnable);
        if (listener != null) {
            listener.dispatchResult(permissions, grantResults);
            listener = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stored so that either the delayed runnable or onDestroy can report it, whichever runs
        // first.
        this.permissions = permissions;
        this.grantResults = grantResults;
        AppLogger.i("onRequestPermissionsResult:" + Arrays.toString(grantResults));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while the screen is still started is logged to the tracker as a
        // special case. permissions and grantResults are not set on this path, so they stay null
        // unless a permission result came earlier.
        if (!stopped) {
            PermissionTracker.onResultWhileVisible(this);
        }
        finish();
    }
}
