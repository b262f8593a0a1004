/*
 * Sets up a tall scan window, with 27dp side margins and a height of 451/307 of the width, and
 * adds a dashed horizontal guide line across its vertical middle. The paint and path are built
 * once in setupView. On each draw the base class recomputes the mask rectangle before it calls
 * onDrawExtra, so the line is rebuilt from the current rectangle every frame.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.smart.scan.library.util.DisplayUtils;

/**
 * 户口页ocr扫描框
 */

public class HouseholdRegisterScanView extends ScanMaskView {


    public static final String householdRegisterTip = "请将户口本放入线框内";

    private RectF maskRectCache;
    private Paint linePaint;
    private Path midLinePath;

    public HouseholdRegisterScanView(Context context) {
        this(context, null);
    }

    public HouseholdRegisterScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseholdRegisterScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        int maskWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(27) * 2;
        // For example, a 918px width gives 918*451/307 = 1348 after integer truncation.
        int maskHeight = maskWidth * 451 / 307;
        setMaskSize(maskWidth, maskHeight);
        setMaskRadius(DisplayUtils.dp2px(12));
        setMaskLineColor(Color.parseColor("#23242C"));
        setMaskLineWidth(DisplayUtils.dp2px(2));
        setMaskAlpha(128);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DisplayUtils.dp2px(1));
        linePaint.setColor(Color.parseColor("#23242c"));
        // The dash pattern alternates 4dp drawn and 2dp gap, starting with no phase offset.
        linePaint.setPathEffect(new DashPathEffect(new float[]{DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(2)}, 0));

        midLinePath = new Path();
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        super.onDrawExtra(canvas);
        // This is the same RectF instance the base class updates just before this callback, so it
        // reflects the current size and offset.
        maskRectCache = getMaskRect();
        // 画中间的辅助线
        midLinePath.reset();
        // The path is reset first so segments from earlier frames don't pile up. The y value is
        // the window's midpoint; for example, top 286 and bottom 1634 give 960.
        midLinePath.moveTo(maskRectCache.left, (maskRectCache.bottom + maskRectCache.top) / 2);
        midLinePath.lineTo(maskRectCache.right, (maskRectCache.bottom + maskRectCache.top) / 2);
        drawMidLine(canvas);
    }

    private void drawMidLine(Canvas canvas) {
        canvas.drawPath(midLinePath, linePaint);
    }
}
