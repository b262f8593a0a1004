/*
 * Builds drawables and colour lists that switch on the selected state. Colours are read from
 * strings by Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
 */
package com.smart.scan.library.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 选中态的背景与文字颜色
 */
public class ColorStateUtils {

    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_NORMAL = {};

    /**
     * 圆角矩形，描边宽度与圆角半径单位为 px
     */
    public static GradientDrawable createRoundRectDrawable(String fillColor, String strokeColor, float strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(fillColor));
        // Stroke width is rounded to whole pixels with a floor of 1, so 0.4 gives 1 and 2.6 gives
        // 3.
        drawable.setStroke(Math.max(1, Math.round(strokeWidth)), Color.parseColor(strokeColor));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 选中时用 selected，其余状态用 normal
     */
    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match, and the empty normal set
        // matches every state. The selected entry must therefore be added first.
        drawable.addState(STATE_SELECTED, selected);
        drawable.addState(STATE_NORMAL, normal);
        return drawable;
    }

    public static ColorStateList createColorStateList(String normalColor, String selectedColor) {
        // Same order rule applies here: the selected row must come before the empty catch-all row.
        return new ColorStateList(new int[][]{STATE_SELECTED, STATE_NORMAL},
                new int[]{Color.parseColor(selectedColor), Color.parseColor(normalColor)});
    }
}
