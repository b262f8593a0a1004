/*
 * Reserves layout space without drawing anything: the constructor turns a visible instance
 * invisible, draw is empty, and onMeasure sizes the view from its suggested minimum width and
 * height.
 */
package com.smart.scan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link View} that takes layout space without drawing anything.
 */
public final class PlaceholderView extends View {

    /**
     * UNSPECIFIED gives the default size, AT_MOST gives the smaller of the default and the limit,
     * and EXACTLY gives the spec size. For example, a default of 48 with AT_MOST 30 gives 30.
     */
    private static int measureDimension(int defaultSize, int measureSpec) {
        int suggestSize = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                suggestSize = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                suggestSize = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                suggestSize = specSize;
                break;
            default:
                break;
        }

        return suggestSize;
    }

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only VISIBLE is changed. A view inflated as GONE stays GONE and takes no space.
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Skipping super also skips drawing the background and foreground, which the MissingSuperCall
     * suppression allows.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        // Do nothing
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureDimension(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measuredHeight = measureDimension(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
