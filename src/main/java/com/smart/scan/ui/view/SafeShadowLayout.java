/*
 * Draws its children through the parent shadow layout but catches any Throwable raised while
 * drawing them, printing it instead of letting it leave the draw pass. Each constructor only
 * forwards to the matching parent constructor, so code and XML inflation, with or without a
 * default style attribute, behave as in the parent.
 */
package com.smart.scan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.lihang.ShadowLayout;

/**
 * Shadow layout that swallows errors thrown while drawing its children.
 */
public class SafeShadowLayout extends ShadowLayout {
    public SafeShadowLayout(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public SafeShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
