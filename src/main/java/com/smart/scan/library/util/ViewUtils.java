/*
 * Helpers for views: looking up a laid-out list item, clearing containers, setting backgrounds,
 * and building a rounded button drawable whose corner radius and stroke width are fixed dp values
 * converted through DisplayUtils. Most calls given a null view, manager or context do nothing or
 * return null.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View 相关工具
 */
public class ViewUtils {

    /**
     * Kept in dp and converted to pixels on each call, so the result follows the display density
     * of the given context.
     */
    private static final float BUTTON_RADIUS_DP = 20f;
    private static final float BUTTON_STROKE_DP = 1f;

    /**
     * 列表中 position 对应的已布局的 View，没有时返回 null
     */
    public static View findViewByPosition(RecyclerView.LayoutManager layoutManager, int position) {
        if (layoutManager == null || position < 0) {
            return null;
        }
        // Returns null as well when the item is scrolled off or not yet laid out, since only
        // attached views are found.
        return layoutManager.findViewByPosition(position);
    }

    /**
     * Same lookup under a second name; behaves exactly like findViewByPosition.
     */
    public static View findViewAt(RecyclerView.LayoutManager layoutManager, int position) {
        return findViewByPosition(layoutManager, position);
    }

    /**
     * 清空容器中的子 View
     */
    public static void resetContainer(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    /**
     * 以资源 id 设置背景
     */
    public static void applyBackground(View view, int backgroundRes) {
        // A resource id of 0 counts as no background, so the current one is left in place.
        if (view != null && backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * 按钮的圆角背景
     *
     * @param color       填充色
     * @param strokeColor 描边色，stroke 为 true 时才描边
     */
    public static Drawable createBackgroundDrawable(Context context, int color, int strokeColor, boolean stroke) {
        if (context == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dp2px(context, BUTTON_RADIUS_DP));
        drawable.setColor(color);
        if (stroke) {
            // When stroke is false the strokeColor argument is ignored and the drawable has only
            // its fill.
            drawable.setStroke(dp2px(context, BUTTON_STROKE_DP), strokeColor);
        }
        return drawable;
    }
}
