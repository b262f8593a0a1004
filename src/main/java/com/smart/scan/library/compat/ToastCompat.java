/*
 * Shows short, long or centered toasts from any thread by posting their creation and display to
 * the main thread through TaskExecutor. Text can be given directly or as a string resource id.
 * Each public entry ends in one of the two private show helpers. Those helpers drop empty text, or
 * a call made with no app context, before anything is posted.
 */
package com.smart.scan.library.compat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.AppInfo;

import java.lang.reflect.Field;

public class ToastCompat {
    private static Field tnField;
    private static Field handlerField;

    /**
     * Works like showToast but also sets the gravity, with zero x and y offsets, before show(), so
     * it affects only this toast.
     */
    private static void showToastGravity(final String text, final int time, final int gravity){
        // Checked on the calling thread before posting, so empty text or a missing context never
        // reaches the main thread.
        if (TextUtils.isEmpty(text) || AppInfo.getAppContext() == null) {
            return;
        }
        TaskExecutor.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from building or showing the toast is printed and dropped, so a
                // failure never escapes the posted task.
                try {
                    Toast mToast = Toast.makeText(AppInfo.getAppContext(), text, time);
                    mToast.setGravity(gravity, 0 , 0);
                    if (isValid(mToast)) {
                        mToast.show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true for any non-null toast; both display paths call show() only when it passes.
     */
    public static boolean isValid(Toast mToast) {
        if (mToast == null ) {
            return false;
        }
        return true;
    }

	private static boolean hookToast(Toast mToast) {
		if (mToast == null || tnField == null || handlerField == null) {
			return false;
		} else {
			try {
				Object tn = tnField.get(mToast);
				Handler originalHandler = (Handler) handlerField.get(tn);
				handlerField.set(tn, new SafeHandler(originalHandler));
				return true;
			} catch (Throwable exx) { /* ignore */
				return false;
			}
		}
	}

    private static class SafeHandler extends Handler {
        private Handler wrapped;
        private SafeHandler(Handler wrapped) {
            this.wrapped= wrapped;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Throwable e){
                // ignore
            }
        }

        @Override
        public void handleMessage(Message msg) {  wrapped.handleMessage(msg); }
    }

	public static void showCenter(String text) {
        showToastGravity(text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

	/**
	 * Resolves the resource to text with the app context, then takes the long-duration path;
	 * without a context nothing happens.
	 */
	public static void showLongRes(int id) {
        if (AppInfo.getAppContext() != null) {
            showLong(AppInfo.getAppContext().getString(id));
        }
    }

    public static void showShortRes(int id) {
        if (AppInfo.getAppContext() != null) {
            showShort(AppInfo.getAppContext().getString(id));
        }
    }

	public static void showLong(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showShort(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    private static void showToast(final String text, final int time) {
        if (TextUtils.isEmpty(text) || AppInfo.getAppContext() == null) {
            return;
        }

		// The toast is created inside the posted runnable, so Toast.makeText runs on the main
		// thread whatever thread the caller is on.
		TaskExecutor.runOnMain(new Runnable() {
			@Override
			public void run() {
				try {
					Toast mToast = Toast.makeText(AppInfo.getAppContext(), text, time);
					if (isValid(mToast)) {
						mToast.show();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

    }
}
