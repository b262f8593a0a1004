/*
 * Shows or dismisses a Dialog only when that makes sense. show skips null dialogs, dialogs already
 * showing, and dialogs whose Activity is finishing or destroyed. dismiss skips null or hidden
 * dialogs. Both print any exception from the call rather than rethrowing it.
 */
package com.smart.scan.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 安全地显示和关闭弹窗：页面已销毁时不操作
 */
public class DialogUtil {

    public static void show(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || isDead(dialog.getContext())) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(Dialog dialog) {
        show(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    private static boolean isDead(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found. A context chain with no
        // Activity is treated as alive.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
