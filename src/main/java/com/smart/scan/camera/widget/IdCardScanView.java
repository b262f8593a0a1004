/*
 * Configures a card-ratio scan window and overlays a guide image inside it, chosen by setFront.
 * The front side uses the person frame drawable, anchored near the top-right; the other side uses
 * the national emblem drawable, anchored near the top-left. setFront decodes the bitmap and builds
 * the source and destination rects that the draw methods reuse. Until setFront is called, bitmap
 * stays null and onDrawExtra draws nothing extra. Each draw reads the mask rect the base class has
 * just recomputed.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.smart.scan.R;
import com.smart.scan.library.util.DisplayUtils;

/**
 * 身份证ocr扫描框
 */

public class IdCardScanView extends ScanMaskView {

    public static final String nationalEmblemTip = "请将国徽面对准线框";
    public static final String faceTip = "请将人像面对准线框";

    /**
     * Starts as true, but no image is loaded until setFront runs.
     */
    private boolean isFront = true;
    private Bitmap bitmap;
    private RectF maskRectCache;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Covers the whole bitmap, so drawBitmap copies it unscaled into a destination of the same
     * size.
     */
    private Rect bitmapSrcRect;
    private Rect drawRect;

    public IdCardScanView(Context context) {
        this(context, null);
    }

    public IdCardScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdCardScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        int maskWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(17) * 2;
        int maskHeight = maskWidth * 210 / 326;
        setMaskSize(maskWidth, maskHeight);
        setMaskRadius(DisplayUtils.dp2px(12));
        setMaskLineColor(Color.parseColor("#23242C"));
        setMaskLineWidth(DisplayUtils.dp2px(2));
        setMaskAlpha(128);
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        super.onDrawExtra(canvas);
        // Read again each frame because the base class moves the rect whenever the size, offset or
        // canvas size changes.
        maskRectCache = getMaskRect();

        if (isFront) {
            drawFrontBitmap(canvas);
        } else {
            drawBackBitmap(canvas);
        }
    }

    public void setFront(boolean front) {
        this.isFront = front;

        if (isFront) {
            // Each call decodes a new bitmap from resources and puts it in place of the previous
            // one.
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_id_card_person_frame);
        } else {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_id_card_national_emblem);
        }

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapSrcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        // drawRect is created together with bitmap, so the null check on bitmap in the draw
        // methods also covers drawRect.
        drawRect = new Rect();
    }

    private void drawBackBitmap(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        if (bitmap == null) {
            return;
        }
        // Anchored 22dp in from the window's left edge and 18dp below its top. Width and height
        // come from the bitmap, so the image is not scaled to the window.
        drawRect.left = (int) (maskRectCache.left + DisplayUtils.dp2px(22));
        drawRect.top = (int) (maskRectCache.top + DisplayUtils.dp2px(18));
        drawRect.right = drawRect.left + bitmapWidth;
        drawRect.bottom = drawRect.top + bitmapHeight;

        canvas.drawBitmap(bitmap, bitmapSrcRect, drawRect, null);
    }

    private void drawFrontBitmap(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        if (bitmap == null) {
            return;
        }
        // Anchored from the right: 15dp inside the window's right edge and 42dp below its top. The
        // left edge is found by subtracting the bitmap width.
        drawRect.right = (int) (maskRectCache.right - DisplayUtils.dp2px(15));
        drawRect.top = (int) (maskRectCache.top + DisplayUtils.dp2px(42));
        drawRect.left = drawRect.right - bitmapWidth;
        drawRect.bottom = drawRect.top + bitmapHeight;

        canvas.drawBitmap(bitmap, bitmapSrcRect, drawRect, null);
    }
}
