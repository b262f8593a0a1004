/*
 * Horizontal progress view that draws entirely in onDraw from max and progress, and every setter
 * stores its value and calls invalidate. The area inside the padding holds the reached part, the
 * unreached part and an optional percentage label at the right end. The reached part uses the
 * drawable if one is set, otherwise a plain colour.
 */
package com.smart.scan.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，已完成部分可用 Drawable 绘制，可在末端显示百分比文字
 */
public class NumberProgressBar extends View {

    public static final int TEXT_VISIBLE = 0;
    public static final int TEXT_INVISIBLE = 1;

    private int max = 100;
    private int progress;
    private int reachedBarColor = Color.rgb(66, 145, 241);
    private int unreachedBarColor = Color.rgb(204, 204, 204);
    private int textVisibility = TEXT_VISIBLE;
    private Drawable gradientDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(reachedBarColor);
        // Label size is 10 scaled pixels, multiplied by scaledDensity so it follows the user's
        // font scale.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        // Non-positive values are ignored, which keeps max above zero for the divisions in onDraw.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamps into 0..max using the max at call time. For example, 150 with max 100 stores 100,
        // and -5 stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param visibility {@link #TEXT_VISIBLE} 或 {@link #TEXT_INVISIBLE}
     */
    public void setProgressTextVisibility(int visibility) {
        this.textVisibility = visibility;
        invalidate();
    }

    public void setGradientDrawable(Drawable drawable) {
        this.gradientDrawable = drawable;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        this.unreachedBarColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        String text = null;
        float textWidth = 0;
        if (textVisibility == TEXT_VISIBLE) {
            // Integer percentage, truncated: progress 1 with max 3 gives 33%.
            text = (progress * 100 / max) + "%";
            textWidth = textPaint.measureText(text);
        }
        float barRight = right - textWidth;
        // Bar length excludes the label width. For example, content 0..300 with a 30px label gives
        // barRight 270, and progress 50 of 100 puts reachedRight at 135.
        float reachedRight = left + (barRight - left) * progress / max;
        if (gradientDrawable != null) {
            gradientDrawable.setBounds(left, top, (int) reachedRight, bottom);
            gradientDrawable.draw(canvas);
        } else {
            paint.setColor(reachedBarColor);
            canvas.drawRect(left, top, reachedRight, bottom, paint);
        }
        paint.setColor(unreachedBarColor);
        canvas.drawRect(reachedRight, top, barRight, bottom, paint);
        if (text != null) {
            // Centres the text vertically. Ascent is negative, so subtracting half the sum of
            // descent and ascent moves the baseline down from the middle.
            float baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, barRight, baseline, textPaint);
        }
    }
}
