/*
 * Forwards every call unchanged to ViewUtils, and dpToPx calls ViewUtils.dp2px with the context.
 * applyBackground and setBackgroundRes make the same call, as do createBackground and
 * createButtonBackground, so either name in each pair behaves the same.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 同 {@link ViewUtils}
 */
public class UiUtils {

    public static void applyBackground(View view, int backgroundRes) {
        ViewUtils.applyBackground(view, backgroundRes);
    }

    public static void setBackgroundRes(View view, int backgroundRes) {
        ViewUtils.applyBackground(view, backgroundRes);
    }

    public static Drawable createBackground(Context context, int color, int strokeColor, boolean stroke) {
        return ViewUtils.createBackgroundDrawable(context, color, strokeColor, stroke);
    }

    public static Drawable createButtonBackground(Context context, int color, int strokeColor, boolean stroke) {
        return ViewUtils.createBackgroundDrawable(context, color, strokeColor, stroke);
    }

    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dp2px(context, dp);
    }
}
