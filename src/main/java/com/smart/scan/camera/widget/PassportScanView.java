/*
 * Draws a fixed-size scan window of 326 by 227 dp, independent of screen width. A passport outline
 * image sits near its top-left corner, and its own tip text is centered below it. The image and a
 * separate bold white text paint are prepared once in setupView. Each frame, onDrawExtra takes the
 * rect the base class has just laid out, draws the image, then draws the tip. The base class
 * clamps the window to the canvas, so on a narrow screen the window shrinks while the image keeps
 * its natural pixel size.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.smart.scan.R;
import com.smart.scan.library.util.DisplayUtils;

/**
 * 护照ocr扫描框
 */

public class PassportScanView extends ScanMaskView {


    private static final String passportTip = "请把护照放入框内";

    private Bitmap bitmap;
    private Rect bitmapSrcRect;
    private int bitmapWidth;
    private int bitmapHeight;
    private RectF maskRectCache;
    private Paint textPaint2;
    private Rect textBounds2;
    private Rect drawRect;

    public PassportScanView(Context context) {
        this(context, null);
    }

    public PassportScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {

        int maskWidth = DisplayUtils.dp2px(326);
        int maskHeight = DisplayUtils.dp2px(227);
        setMaskSize(maskWidth, maskHeight);
        setMaskRadius(DisplayUtils.dp2px(12));
        setMaskLineColor(Color.parseColor("#23242C"));
        setMaskLineWidth(DisplayUtils.dp2px(2));
        setMaskAlpha(128);


        // 初始化文字提示相关
        textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint2.setColor(Color.WHITE);
        textPaint2.setTextSize(DisplayUtils.dp2px(18));
        textPaint2.setTypeface(Typeface.DEFAULT_BOLD);
        textBounds2 = new Rect();

        // Decoded once here so every frame reuses it. drawPassportImage returns early if decoding
        // gives null.
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_passport_frame);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapSrcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        drawRect = new Rect();
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        super.onDrawExtra(canvas);
        maskRectCache = getMaskRect();
        drawPassportImage(canvas);
        drawTip(canvas, passportTip);
    }

    private void drawPassportImage(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        // Offset 11dp right and 8dp down from the window's top-left corner. The destination
        // matches the bitmap's pixel size, so the image is drawn unscaled.
        drawRect.left = (int) (maskRectCache.left + DisplayUtils.dp2px(11));
        drawRect.top = (int) (maskRectCache.top + DisplayUtils.dp2px(8));
        drawRect.right = drawRect.left + bitmapWidth;
        drawRect.bottom = drawRect.top + bitmapHeight;

        canvas.drawBitmap(bitmap, bitmapSrcRect, drawRect, null);
    }

    private void drawTip(Canvas canvas, String tip) {
        if (canvas == null || TextUtils.isEmpty(tip)) {
            return;
        }
        // Measures the tip so it can be centered; the bounds object is reused across frames.
        textPaint2.getTextBounds(tip, 0, tip.length(), textBounds2);
        // 文字提示居中
        float tipX2 = maskRectCache.left + maskWidth / 2.0f - textBounds2.width() / 2.0f;
        // The x position uses the inherited maskWidth; for example, left 51, width 978 and text
        // width 600 give 51 + 489 - 300 = 240. The baseline sits 24dp below the window bottom plus
        // half the text height.
        float tipY2 = maskRectCache.bottom + DisplayUtils.dp2px(24) + textBounds2.height() / 2.0f;
        canvas.drawText(tip, tipX2, tipY2, textPaint2);
    }
}
