/*
 * Full-size overlay view that dims everything except a rounded rectangular window, outlines that
 * window, writes an optional tip under it, and then passes the canvas to subclasses through
 * onDrawExtra. On every onDraw, drawMask first recomputes maskRect from the canvas size, the
 * requested mask size and the offset. Subclasses that read getMaskRect inside onDrawExtra
 * therefore see the current geometry. Each setter stores its value and schedules a redraw on the
 * next animation frame; some skip the redraw when nothing changed.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.smart.scan.library.util.DisplayUtils;

/**
 * 扫描边框视图
 */

public class ScanMaskView extends View {

    /**
     * 画笔
     */
    protected Paint maskPaint;
    /**
     * 文字画笔
     */
    protected Paint textPaint;
    /**
     * 清除模式
     */
    private PorterDuffXfermode clearXfermode;
    /**
     * 边框圆角大小
     */
    private int maskRadius = 20;
    /**
     * 边框区域
     */
    protected RectF maskRect = new RectF();
    /**
     * 蒙层透明度
     */
    private int maskAlpha = 153;
    /**
     * 边框偏移量X
     */
    private int maskOffsetX = 0;
    /**
     * 边框偏移量Y
     */
    private int maskOffsetY = 0;
    /**
     * 文字的高宽属性
     */
    protected Rect textBounds;
    /**
     * 边框大小
     */
    protected int maskWidth = -1;
    /**
     * Negative until set. updateMaskRect treats any value of zero or below as the canvas size
     * minus 30dp, and it stores back values clamped to the canvas.
     */
    protected int maskHeight = -1;
    /**
     * 边框线颜色
     */
    private int maskLineColor = Color.parseColor("#23242C");
    /**
     * 边框线宽
     */
    private int maskLineWidth = DisplayUtils.dp2px(2);
    /**
     * 扫描线渐变扩散宽度
     */
    private int scanGradientSpread = 100;
    /**
     * 渐变开始颜色
     */
    private int gradientStartColor = 0xFFFFFFFF;
    /**
     * 渐变结束颜色
     */
    private int gradientEndColor = 0x00FFFFFF;
    /**
     * 下方提示文案
     */
    private String tip = "";

    public ScanMaskView(Context context) {
        this(context, null);
    }

    public ScanMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Match-parent in both directions, so by default the overlay fills its container.
        ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
        initPaints();
    }

    private void drawMask(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Must run before anything is drawn, so the hole, border, tip and subclass drawing all use
        // the same rectangle.
        updateMaskRect(canvasWidth, canvasHeight);

        // Drawing into a separate layer lets CLEAR erase only the black fill, not pixels already
        // on the canvas. The whole layer is then blended at maskAlpha (0 to 255) when it is
        // restored.
        int layerId = canvas.saveLayerAlpha(0, 0, canvasWidth, canvasHeight, maskAlpha, Canvas.ALL_SAVE_FLAG);

        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, canvasWidth, canvasHeight, maskPaint);

        maskPaint.setXfermode(clearXfermode);
        canvas.drawRoundRect(maskRect, maskRadius, maskRadius, maskPaint);
        // The xfermode is removed before the border stroke; otherwise the outline would erase as
        // well.
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layerId);

        maskPaint.setColor(maskLineColor);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(maskLineWidth);
        // The border is stroked after the layer is restored, so it is drawn at full opacity rather
        // than at maskAlpha.
        canvas.drawRoundRect(maskRect, maskRadius, maskRadius, maskPaint);

        drawTip(canvas, tip);
        // The subclass hook runs last, so its drawings lie above the mask, border and tip.
        onDrawExtra(canvas);
    }

    private void drawTip(Canvas canvas, String tip) {
        if (canvas == null || TextUtils.isEmpty(tip)) {
            return;
        }
        textPaint.getTextBounds(tip, 0, tip.length(), textBounds);
        // 文字提示居中
        float tipX = maskRect.left + maskWidth / 2.0f - textBounds.width() / 2.0f;
        // The tip is centered on the window: its x is the window's left plus half of maskWidth
        // minus half the text width. The baseline is 24dp below the window's bottom plus half the
        // text height.
        float tipY = maskRect.bottom + DisplayUtils.dp2px(24) + textBounds.height() / 2.0f;
        canvas.drawText(tip, tipX, tipY, textPaint);
    }

    /**
     * 子类可以重写以绘制更多的元素
     */
    protected void onDrawExtra(Canvas canvas) {

    }

    private void updateMaskRect(int canvasWidth, int canvasHeight) {
        // For example, with no size set, a 1080x1920 canvas at density 3 (30dp = 90px) gives a
        // 990x1830 window.
        if (maskWidth <= 0 || maskHeight <= 0) {
            maskWidth = canvasWidth - DisplayUtils.dpToPx(30);
            maskHeight = canvasHeight - DisplayUtils.dpToPx(30);
        }

        // Clamping writes back into the fields, so a size larger than the canvas is replaced by
        // the canvas size for later frames.
        maskWidth = Math.min(canvasWidth, maskWidth);
        maskHeight = Math.min(canvasHeight, maskHeight);

        // Centers the window. For example, 978x630 on a 1080x1920 canvas gives margins of 51 and
        // 645, so the rect runs from 51,645 to 1029,1275 before offsets.
        float marginHorizontal = Math.max(0, (canvasWidth - maskWidth) * 0.5f);
        float marginVertical = Math.max(0, (canvasHeight - maskHeight) * 0.5f);

        // Offsets shift the centered window after clamping and are not bounded, so a large offset
        // moves the window partly off the canvas.
        maskRect.left = marginHorizontal + maskOffsetX;
        maskRect.top = marginVertical + maskOffsetY;
        maskRect.right = maskRect.left + maskWidth;
        maskRect.bottom = maskRect.top + maskHeight;
    }

    private void initPaints() {
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        maskPaint = new Paint();
        // The background is transparent, so only the drawn mask dims the content behind.
        setBackgroundColor(Color.TRANSPARENT);
        maskPaint.setAntiAlias(true);

        // 初始化文字提示相关
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.dp2px(18));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textBounds = new Rect();
    }

    public void setMaskOffset(int maskOffsetX, int maskOffsetY) {
        if (this.maskOffsetX == maskOffsetX && this.maskOffsetY == maskOffsetY) {
            return;
        }

        this.maskOffsetX = maskOffsetX;
        this.maskOffsetY = maskOffsetY;
        // postInvalidateOnAnimation may be called from any thread and redraws on the next frame.
        postInvalidateOnAnimation();
    }

    public void setMaskSize(int maskWidth, int maskHeight) {
        if (maskWidth == this.maskWidth && maskHeight == this.maskHeight) {
            return;
        }

        this.maskWidth = maskWidth;
        this.maskHeight = maskHeight;
        postInvalidateOnAnimation();
    }

    public void setGradientColors(@ColorInt int startColor, @ColorInt int endColor) {
        if (gradientStartColor == startColor && gradientEndColor == endColor) {
            return;
        }

        gradientStartColor = startColor;
        gradientEndColor = endColor;
        postInvalidateOnAnimation();
    }

    /**
     * Returns the field itself rather than a copy. Its values are rewritten at the start of every
     * draw, and a caller that modifies it changes the drawn geometry until the next recompute.
     */
    public RectF getMaskRect() {
        return maskRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMask(canvas);
    }

    /**
     * This is the layer alpha used in drawMask, from 0 (transparent) to 255 (opaque black).
     */
    public void setMaskAlpha(int maskAlpha) {
        this.maskAlpha = maskAlpha;
        postInvalidateOnAnimation();
    }

    public void setMaskLineColor(int maskLineColor) {
        this.maskLineColor = maskLineColor;
        postInvalidateOnAnimation();
    }

    public void setMaskLineWidth(int maskLineWidth) {
        this.maskLineWidth = maskLineWidth;
        postInvalidateOnAnimation();
    }

    public void setMaskRadius(int maskRadius) {
        this.maskRadius = maskRadius;
        postInvalidateOnAnimation();
    }

    public void setScanGradientSpread(int scanGradientSpread) {
        if (this.scanGradientSpread == scanGradientSpread) {
            return;
        }

        this.scanGradientSpread = scanGradientSpread;
        postInvalidateOnAnimation();
    }

    /**
     * A null or empty tip turns off tip drawing through the TextUtils.isEmpty check in drawTip.
     */
    public void setTip(String tip) {
        this.tip = tip;
        postInvalidateOnAnimation();
    }
}
