/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a TwoBallView. The layout drives it
 * through the RefreshHeader callbacks. While the user drags, onMoving shows the balls with drag
 * progress and hides the tip. On RefreshReleased the balls animate, and on finish they stop and
 * hide. showTips plays a short scale, fade and margin animation on a tip banner, and setColor
 * gives the balls, tip text and tip background one colour.
 */
package com.smart.scan.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.smart.scan.R;
import com.smart.scan.library.util.DisplayUtils;

/**
 * 列表刷新头
 */

@SuppressLint("RestrictedApi")
public class TwoBallRefreshHeader extends FrameLayout implements RefreshHeader {

    private static final String TAG = "TwoBallRefreshHeader";
    private static final int FINISH_DELAY_MS = 2000;

    private View inflatedView;
    private TwoBallView ballView;
    private View tipsBg;
    private TextView tipsText;

    private RefreshKernel refreshKernel;

    private RelativeLayout tipsLayout;

    public TwoBallRefreshHeader(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public TwoBallRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TwoBallRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this header, so the lookups search the inflated
        // children.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.news2345_two_ball_header, this, true);
        ballView = inflatedView.findViewById(R.id.two_ball);
        tipsLayout = inflatedView.findViewById(R.id.vg_tips);
        tipsText = inflatedView.findViewById(R.id.tv_tips);
        tipsBg = inflatedView.findViewById(R.id.view_tips_bg);
    }

    /**
     * Starts from scale 0.6 with a transparent background, then runs three phases over 244ms with
     * deceleration. From 0 to 1, the scale goes 0.6 to 0.75 and the background alpha 0 to 0.06,
     * with 35dp side margins. From 1 to 3, the margins go 35dp to 10dp (35 - 2*25/2) and the scale
     * 0.75 to 1.06. From 3 to 4, the margins go 10dp to 0 and the scale settles back to 1.0.
     */
    private void showTips(String text) {

        tipsText.setScaleX(0.6f);
        tipsText.setScaleY(0.6f);
        tipsText.setText(text);
        tipsBg.setAlpha(0.0f);
        tipsLayout.setVisibility(VISIBLE);
        // The keyframes are evenly spaced, so the animated value runs from 0 to 4 and its integer
        // boundaries mark the phases.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f, 2.0f, 3.0f, 4.0f);
        valueAnimator.setRepeatCount(0);
        // 根据动画进度调整提示的缩放、透明度和边距
        valueAnimator.addUpdateListener(animation -> {

            float value = (float) animation.getAnimatedValue();
            // A value of exactly 0 matches no branch and leaves the state set above.
            if (value > 0 && value <= 1) {
                tipsText.setScaleX(0.6F + value * 0.15F);
                tipsText.setScaleY(0.6F + value * 0.15F);
                tipsBg.setAlpha(value * 0.06F);

                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) tipsLayout.getLayoutParams());

                layoutParams.leftMargin = DisplayUtils.dp2px(35);
                layoutParams.rightMargin = DisplayUtils.dp2px(35);
                tipsLayout.setLayoutParams(layoutParams);
            } else if (value > 1 && value <= 3) {

                tipsBg.setAlpha(0.06F);

                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) tipsLayout.getLayoutParams());

                layoutParams.leftMargin = (int) (DisplayUtils.dp2px(35) - (value - 1) * DisplayUtils.dp2px(25) / 2.0F);
                layoutParams.rightMargin = (int) (DisplayUtils.dp2px(35) - (value - 1) * DisplayUtils.dp2px(25) / 2.0F);
                tipsLayout.setLayoutParams(layoutParams);

                tipsText.setScaleX(0.75F + (value - 1) * 0.31F / 2.0F);
                tipsText.setScaleY(0.75F + (value - 1) * 0.31F / 2.0F);

            } else if (value > 3 && value <= 4) {

                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) tipsLayout.getLayoutParams());

                layoutParams.leftMargin = (int) (DisplayUtils.dp2px(10) - (value - 3) * DisplayUtils.dp2px(10));
                layoutParams.rightMargin = (int) (DisplayUtils.dp2px(10) - (value - 3) * DisplayUtils.dp2px(10));
                tipsLayout.setLayoutParams(layoutParams);

                tipsText.setScaleX(1.06F - (value - 3) * 0.06F);
                tipsText.setScaleY(1.06F - (value - 3) * 0.06F);
            }
        });
        valueAnimator.setDuration(244);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.start();
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // The layout runs the opening animation itself.
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extraSpace) {
        refreshKernel = kernel;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extraSpace) {
        // Progress is updated only while a finger drags, not while the header moves back on its
        // own.
        if (isDragging) {
            ballView.setVisibility(VISIBLE);
            ballView.setProgress(percent);
            tipsLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headHeight, int extraSpace) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int extraSpace) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returns 0 so the layout closes the header without extra delay. The balls are stopped
        // here and on RefreshFinish, whichever comes first.
        ballView.stop();
        ballView.setVisibility(View.GONE);
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Starts the animation once the user releases past the threshold, and hides any tip still
        // shown.
        if (newState == RefreshState.RefreshReleased) {
            ballView.start();
            tipsLayout.setVisibility(GONE);
        } else if (newState == RefreshState.RefreshFinish) {
            ballView.stop();
            ballView.setVisibility(View.GONE);
            tipsLayout.setVisibility(GONE);
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Scale makes the layout resize the header to the pulled height instead of translating it.
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Each view is checked separately, so one missing view does not stop the others from being
     * tinted.
     */
    public void setColor(int color) {
        if (null != ballView) {
            ballView.setBallColor(color);
        }
        if (null != tipsText) {
            tipsText.setTextColor(color);
        }
        if (null != tipsBg) {
            tipsBg.setBackgroundColor(color);
        }
    }

}
