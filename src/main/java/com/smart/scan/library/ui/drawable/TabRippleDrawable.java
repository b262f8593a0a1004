package com.smart.scan.library.ui.drawable;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.smart.library.R;
import com.smart.scan.library.util.AppInfo;

/**
 * Drawable that on press expands a circle from the center to cover the bounds while fading its
 * alpha out.
 */
public class TabRippleDrawable extends Drawable {

    private static final int ANIM_DURATION = 250;

    private static final String RADIUS_RATIO_PROPERTY = "radiusRatio";
    /**
     * Alpha at radiusRatio 0; it falls linearly to 0 at ratio 1, so at ratio 0.5 alpha is 64.
     */
    private static final int MAX_ALPHA = 128;

    public TabRippleDrawable() {
        init();
    }

    private Paint paint;

    private float radiusRatio;

    private ObjectAnimator radiusAnimator;

    private float maxRadius;

    private float centerX;

    private float centerY;

    private boolean canRipple;

    private void init() {
        canRipple = true;
        radiusAnimator = ObjectAnimator.ofFloat(this,
                new Property<TabRippleDrawable, Float>(Float.class, RADIUS_RATIO_PROPERTY) {
                    @Override
                    public Float get(TabRippleDrawable drawable) {
                        return drawable.radiusRatio;
                    }

                    @Override
                    public void set(TabRippleDrawable drawable, Float value) {
                        drawable.setRadiusRatio(value);
                    }
                }, 0, 1);
        radiusAnimator.setDuration(ANIM_DURATION);
        radiusAnimator.setInterpolator(new LinearInterpolator());
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(AppInfo.getAppContext(), R.color.main_blue));
        // Drawn alpha is recomputed in every draw, so this and any later setAlpha are overwritten
        // on the next frame.
        setAlpha(0);
    }

    @Keep
    private void setRadiusRatio(float radiusRatio) {
        if (this.radiusRatio != radiusRatio) {
            this.radiusRatio = radiusRatio;
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // radiusRatio ends at 1 after the animation, giving alpha 0 and a fully transparent
        // circle, so the finished ripple vanishes without any extra state.
        paint.setAlpha((int) (MAX_ALPHA * (1 - radiusRatio)));
        canvas.drawCircle(centerX, centerY, maxRadius * radiusRatio, paint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean pressed = false;
        boolean enabled = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed) {
                pressed =  true;
            }
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            }
        }

        // Disabled views get no ripple; a release state never restarts or cancels the running
        // animation.
        if (canRipple && pressed && enabled) {
            radiusAnimator.start();

        }
        return super.onStateChange(stateSet);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        centerX = (right - left) / 2f;
        centerY = (bottom - top)/ 2f;

        // The radius reaches the larger half-extent; for bounds 0,0,200,80 it is 100, so the
        // circle spans the full width and is clipped vertically.
        maxRadius = Math.max(centerX, centerY);
    }
}
