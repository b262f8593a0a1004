/*
 * Scroll view whose measured height never goes above a third of the display height, and is further
 * limited by the parent's bound when there is one.
 */
package com.galdetix.permissionsdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 权限说明列表的滚动容器，高度不超过屏幕的三分之一
 */
public class EPermissionScrollView extends ScrollView {

    public EPermissionScrollView(Context context) {
        super(context);
    }

    public EPermissionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EPermissionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list grows with its content up to the cap, so the dialog's buttons stay on screen.
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 3;
        // Under an UNSPECIFIED parent the size carries no limit, so only the screen cap applies;
        // otherwise the smaller of the two wins. For example, a 2400px screen and a 600px parent
        // limit give 600.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            maxHeight = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
