package com.smart.scan.library.ui.drawable;

import android.animation.Animator;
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
import com.smart.scan.library.util.DisplayUtils;

/**
 * Drawable that shows a filled circle of fixed radius at the center of its bounds while the view
 * is pressed, growing from zero over a short linear animation.
 */
public class PressedRippleDrawable extends Drawable {

    private static final int ANIM_DURATION = 50;

    /**
     * Converted once when the class loads, so every instance shares the same pixel radius whatever
     * its bounds.
     */
    private static final float maxRadiusDp = DisplayUtils.dp2px(20);

    private static final String RADIUS_RATIO_PROPERTY = "radiusRatio";//圆的半径比例

    private boolean pressed;
    private boolean animating;

    private boolean useAnimation;
    private Paint paint;
    private ObjectAnimator radiusAnimator;

    private float radiusRatio;

    private float maxRadius;
    private float centerX;
    private float centerY;

    /**
     * Static setter for the animating flag, equivalent to the listener assignments below.
     */
    static void setAnimating(PressedRippleDrawable drawable, boolean animating) {
        drawable.animating = animating;
    }

    public PressedRippleDrawable() {
        initRipple();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        this.paint.setAlpha(alpha);
    }

    @SuppressLint("NewApi")
    private void initRipple() {
        useAnimation = true;
        // Animates through setRadiusRatio by a Property object named after the ratio, so no
        // reflective setter lookup is involved.
        radiusAnimator = ObjectAnimator.ofFloat(this, new Property<PressedRippleDrawable, Float>(Float.class, RADIUS_RATIO_PROPERTY) {
            @Override
            public Float get(PressedRippleDrawable drawable) {
                return drawable.radiusRatio;
            }

            @Override
            public void set(PressedRippleDrawable drawable, Float value) {
                drawable.setRadiusRatio(value);
            }
        }, 0f, 1f);
        radiusAnimator.setDuration(ANIM_DURATION);
        radiusAnimator.setInterpolator(new LinearInterpolator());

        radiusAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            // The circle keeps drawing until the animation ends even if the press was already
            // released, so a very short tap still shows the full growth.
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                animating = true;
            }
        });
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(AppInfo.getAppContext(), R.color.pressed_ripple));
    }

    /**
     * Skips the invalidate when the value is unchanged, avoiding redundant redraws on repeated
     * animator frames.
     */
    @Keep
    private void setRadiusRatio(float radiusRatio) {
        if (this.radiusRatio != radiusRatio) {
            this.radiusRatio = radiusRatio;
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn when neither pressed nor animating, so a released, finished ripple
        // leaves the canvas untouched.
        if (pressed || animating) {
            canvas.drawCircle(centerX, centerY, maxRadius * radiusRatio, this.paint);
        }
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    protected boolean onStateChange(int[] states) {
        boolean isPressedState = false;
        for (int stateSet : states) {
            if (stateSet == android.R.attr.state_pressed) {
                isPressedState = true;
            }
        }

        if (isPressedState) {
            this.pressed = true;
            // useAnimation is always true in the shown code, so the immediate full-radius branch
            // is not reached.
            if (this.useAnimation) {
                this.radiusAnimator.start();
            } else {
                this.radiusRatio = 1.0F;
                invalidateSelf();
            }
        } else {
            // Releasing only clears the flag; radiusRatio stays at its last value, so the next
            // press starts the animator from zero again.
            this.pressed = false;
            invalidateSelf();
        }
        return super.onStateChange(states);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Center is relative to the bounds width and height, not offset by left and top, so it
        // assumes bounds start at the origin; for 0,0,100,60 the center is (50, 30).
        centerX = (right - left) / 2.0F;
        centerY = (bottom - top) / 2.0F;
        maxRadius = maxRadiusDp;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
