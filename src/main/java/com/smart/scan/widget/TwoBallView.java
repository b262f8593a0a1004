/*
 * A loading indicator that draws two circles on the view's horizontal center line, swinging them
 * past each other while their radii pulse in opposite phase. Four animators play together in one
 * looping set. Their update listeners write each ball's x relative to centerX, and ObjectAnimator
 * writes each radius through Ball.setRadius. onDraw paints the smaller ball first so the larger
 * one covers it. While the set is not running, setProgress can place the balls by hand instead.
 * The center is recomputed on measure and on size change.
 */
package com.smart.scan.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.smart.scan.library.util.DisplayUtils;

/**
 * 简单的Loading实现
 */
public class TwoBallView extends View {

    private final static int DEFAULT_DURATION = 1200;
    /**
     * Resting ball radius, half of DEFAULT_RADIUS; DEFAULT_RADIUS itself is used as the swing
     * distance, so at the extremes the ball centers are 20dp apart and 5dp-radius balls do not
     * touch.
     */
    private final static float HALF_RADIUS = DisplayUtils.dp2px(10) / 2f;
    private final static float DEFAULT_RADIUS = DisplayUtils.dp2px(10);
    private final static int START_COLOR = Color.parseColor("#3088ff");
    /**
     * Same value as START_COLOR, so both balls share one color and only their size shows which one
     * is in front.
     */
    private final static int END_COLOR = START_COLOR;

    /**
     * Every ball x is computed from centerX, and both balls are drawn at centerY.
     */
    private float centerX, centerY;
    private Paint paint;
    private Ball ballOne, ballTwo;
    private float radius = HALF_RADIUS;
    private float spacing = DEFAULT_RADIUS;// 小球间的距离
    private AnimatorSet animatorSet;
    private long duration = DEFAULT_DURATION;// 时长

    public TwoBallView(Context context) {
        this(context, null);
    }

    public TwoBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        ballOne = new Ball();
        ballTwo = new Ball();
        ballOne.setColor(START_COLOR);
        ballTwo.setColor(END_COLOR);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buildAnimators();
    }

    /**
     * Each animator has five evenly spaced keyframes, so at 1200 ms each step lasts 300 ms. At 300
     * ms ball one reaches the center moving right at 1.2 times radius while ball two passes it
     * moving left at 0.7 times; at 900 ms the sizes swap, so the balls take turns passing in
     * front.
     */
    private void buildAnimators() {
        // ObjectAnimator reaches Ball.setRadius through the property name "radius"; the keyframe
        // values are computed once from the current radius.
        ObjectAnimator ballOneRadiusAnimation = ObjectAnimator.ofFloat(ballOne, "radius", radius, radius * 1.2f, radius, radius * 0.7f, radius);
        // Each child carries its own infinite repeat count, which is what keeps the whole set
        // looping.
        ballOneRadiusAnimation.setRepeatCount(ValueAnimator.INFINITE);
        ValueAnimator ballOneXAnimation = ValueAnimator.ofFloat(-1.0F, 0.0F, 1.0F, 0.0F, -1.0F);
        ballOneXAnimation.setRepeatCount(ValueAnimator.INFINITE);
        ballOneXAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                // value runs from -1 to 1, so x swings between centerX minus spacing and centerX
                // plus spacing.
                float x = centerX + spacing * value;
                ballOne.setX(x);
                invalidate();// 在ValueAnimator中需要调用此方法刷新
            }
        });
        ObjectAnimator ballTwoRadiusAnimation = ObjectAnimator.ofFloat(ballTwo, "radius", radius, radius * 0.7f, radius, radius * 1.2f, radius);
        ballTwoRadiusAnimation.setRepeatCount(ValueAnimator.INFINITE);
        ValueAnimator ballTwoXAnimation = ValueAnimator.ofFloat(1.0F, 0.0F, -1.0F, 0.0F, 1.0F);
        ballTwoXAnimation.setRepeatCount(ValueAnimator.INFINITE);
        ballTwoXAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                float x = centerX + spacing * value;
                // No invalidate here: all four animators tick on the same frames, and ball one's
                // listener triggers the redraw for both positions and both radii.
                ballTwo.setX(x);
            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ballOneRadiusAnimation, ballOneXAnimation, ballTwoRadiusAnimation, ballTwoXAnimation);// 同时执行
        // The set's duration is applied to all four children, so one full keyframe cycle lasts
        // this long; setDuration changes it later.
        animatorSet.setDuration(DEFAULT_DURATION);
        animatorSet.setInterpolator(new LinearInterpolator());
    }

    public void stop() {
        if (animatorSet != null) {
            // The null check only guards against stop being called when no set was built.
            animatorSet.end();
        }
    }

    /**
     * 这是手动触发进度的变化
     *
     * @param progress 范围 0.0-1.0
     */
    public void setProgress(float progress) {
        // Out-of-range progress is ignored silently, leaving the balls where they were.
        if (progress > 1 || progress < 0) {
            return;
        }
        // Manual progress is skipped while the animation runs, since the animators would overwrite
        // these values on the next frame.
        if (animatorSet.isRunning()) {
            return;
        }
        // Example: progress 0.75 gives offset 0.5, placing ball one half a spacing left of center
        // and ball two half a spacing right; ball one moves left as progress grows.
        float offset = (progress - 0.5f) * 2;// -1.0f-->1.0f
        ballOne.setX(centerX - spacing * offset);
        ballTwo.setX(centerX + spacing * offset);
        //半径
        ballOne.setRadius(radius * (0.2f + offset * 0.8f));
        ballTwo.setRadius(radius * (0.5f + offset * 0.5f));
        // At progress 1 both balls sit at plus or minus spacing, and their radii are reset to the
        // base value so they end up the same size.
        if (progress >= 1.0F) {
            // 恢复初始值
            ballOne.setRadius(radius);
            ballTwo.setRadius(radius);
        }
        invalidate();
    }

    /**
     * 开始动画
     */
    public void start() {
        // A call made while the view is hidden is dropped, not deferred; start must be called
        // again once visible.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (animatorSet.isRunning()) {
            return;
        }

        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller ball is drawn first so the larger one overlaps it; with equal radii ball two
        // ends up on top.
        if (ballOne.getRadius() > ballTwo.getRadius()) {
            paint.setColor(ballTwo.getColor());
            canvas.drawCircle(ballTwo.getX(), centerY, ballTwo.getRadius(), paint);
            paint.setColor(ballOne.getColor());
            canvas.drawCircle(ballOne.getX(), centerY, ballOne.getRadius(), paint);
        } else {
            paint.setColor(ballOne.getColor());
            canvas.drawCircle(ballOne.getX(), centerY, ballOne.getRadius(), paint);
            paint.setColor(ballTwo.getColor());
            canvas.drawCircle(ballTwo.getX(), centerY, ballTwo.getRadius(), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight here return the previous layout's size, so onSizeChanged below
        // sets the center for the new size.
        centerX = getWidth() / 2F;
        centerY = getHeight() / 2F;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
    }

    /**
     * Mutable holder for one ball's center x, radius and color; the radius setter's name must
     * match the "radius" property used by the animators.
     */
    public class Ball {
        private float x;// 中心点X
        private float radius;
        private int color;

        public float getX() {
            return x;
        }

        public int getColor() {
            return color;
        }

        public float getRadius() {
            return radius;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    /**
     * The new color shows on the next redraw; nothing is invalidated here.
     */
    public void setBallColor(int color) {
        ballOne.setColor(color);
        ballTwo.setColor(color);
    }

    /**
     * Sets the length of one full swing cycle for all four animators.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (animatorSet != null) {
            animatorSet.setDuration(duration);
        }
    }
}
