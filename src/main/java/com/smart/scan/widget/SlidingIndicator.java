/*
 * Draws a row of dotCount dot images with one sliding image on top, all inside this horizontal
 * scroll view, and moves and resizes the sliding image as a pager scrolls. The child views are
 * built only by rebuild(), or on the first updateSlide call when no sliding view exists yet. The
 * setters only store values, so a changed size, drawable or count shows up only after the next
 * rebuild(). Sizes are used directly as pixel values.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.smart.scan.R;

/**
 * 滑动图标指示器
 */

public class SlidingIndicator extends HorizontalScrollView {
    private Context context;
    private LinearLayout dotsLayout;
    private FrameLayout rootLayout;
    private ImageView slidingView;

    private int dotCount = 4;
    /**
     * Keeps its last value between calls, so an offset outside 0..1 reuses the previous position.
     */
    float slideOffset = 0.0f;

    private int ivWidth = 40;
    private int ivHeight = 20;

    @DrawableRes private int dotBg = R.drawable.ease_btn_blue_normal_shape;
    @DrawableRes private int slidingBg = R.drawable.shape_iv_view_bg;

    public SlidingIndicator(Context context) {
        this(context, null);
    }

    public SlidingIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Each dot is half the sliding width, with half the sliding height as margin on each side.
     * With the defaults of 40x20, each dot is 20 wide plus 10+10 margin, so each dot slot is 40
     * px. That equals ivWidth, which keeps lastPosition * ivWidth in line with the dot slots.
     */
    private void buildViews(Context context, int slidingWidth, int slidingHeight) {

        // 创建根
        rootLayout = new FrameLayout(context);
        LayoutParams rootParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootParams);

        // 创建背景容器
        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams dotsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dotsLayout.setLayoutParams(dotsParams);

        slidingView = new ImageView(context);
        ViewGroup.MarginLayoutParams ivParams = new ViewGroup.MarginLayoutParams(slidingWidth, slidingHeight);
        slidingView.setLayoutParams(ivParams);

        // 滑动指示图标
        slidingView.setBackgroundResource(slidingBg);

        // 背景指示图标容器
        final int margin = slidingHeight >>> 1;
        int dotWidth = slidingWidth >>> 1;
        for (int i = 0; i < dotCount; ++i) {
            View iv = new ImageView(context);
            iv.setBackgroundResource(dotBg);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotWidth, slidingHeight);
            dotParams.setMargins(margin, 0, margin, 0);
            iv.setLayoutParams(dotParams);
            dotsLayout.addView(iv);
        }

        rootLayout.addView(dotsLayout);
        // Added after the dots so the FrameLayout draws the sliding image above them.
        rootLayout.addView(slidingView);

        // A HorizontalScrollView accepts only one direct child, so any earlier root is removed
        // before adding the new one.
        this.removeAllViews();
        this.addView(rootLayout);
    }

    /**
     * The width shrinks toward half at offset 0.5 and grows back by 1. With ivWidth 40 and
     * lastPosition 1: offset 0.25 gives width 30 and slideOffset 40 + 70*0.25 = 57.5, so the
     * margin is 58. Offset 0.75 gives width 30 and 40 + 50*0.75 = 77.5. Offset 1 gives width 40 at
     * 80, which is the next slot. A negative offset or one above 1 keeps the full width and the
     * previous slideOffset.
     */
    public void updateSlide(int lastPosition, float offset) {
        // Builds the views lazily, so calling this before rebuild() still works.
        if (slidingView == null || slidingView.getLayoutParams() == null) rebuild();
        int ivW = ivWidth;
        if (offset > 0 && offset <= 0.5) {
            ivW = (int) (ivW * (1 - offset));
            slideOffset = lastPosition * ivWidth + (ivWidth + ivW) * offset;
        } else if (offset > 0.5 && offset <= 1) {
            ivW = (int) (ivW * offset);
            slideOffset = lastPosition * ivWidth + (ivWidth + (ivWidth - ivW)) * offset;
        } else if (offset == 0) {
            slideOffset = lastPosition * ivWidth;
        }
        ViewGroup.MarginLayoutParams ivParams = (ViewGroup.MarginLayoutParams) slidingView.getLayoutParams();
        ivParams.width = ivW;
        ivParams.leftMargin = Math.round(slideOffset);
        slidingView.setLayoutParams(ivParams);
    }

    /** 重新构建 */
    public void rebuild() {
        buildViews(context, ivWidth, ivHeight);
    }

    public void setDotBg(@DrawableRes int dotBg) {
        this.dotBg = dotBg;
    }

    public void setIvHeight(int ivHeight) {
        // Values outside 1..100 are silently ignored.
        if (ivHeight <= 0 || ivHeight > 100) return;
        this.ivHeight = ivHeight;
    }

    public void setIvSlidingBg(@DrawableRes int slidingBg) {
        this.slidingBg = slidingBg;
    }

    public void setIvWidth(int ivWidth) {
        if (ivWidth <= 0 || ivWidth > 100) return;
        this.ivWidth = ivWidth;
    }

    public void setNumber(int number) {
        // Zero or negative counts are ignored, so at least one dot remains.
        if (number <= 0) return;
        this.dotCount = number;
    }
}
