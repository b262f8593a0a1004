/*
 * Configures the shared scan mask as a tall window for a portrait document. The window sits 27dp
 * in from each screen edge, its height is 279/200 of its width, and it is set once during
 * construction.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.smart.scan.library.util.DisplayUtils;

/**
 * 营业执照ocr扫描框
 */

public class BusinessLicenseScanView extends ScanMaskView {


    public static final String businessLicenseTip = "请将营业执照放入线框内";

    public BusinessLicenseScanView(Context context) {
        this(context, null);
    }

    public BusinessLicenseScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessLicenseScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureMask();
    }

    private void configureMask() {
        int maskWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(27) * 2;
        // The height is larger than the width here. For example, a 918px width gives 918*279/200,
        // and 1280.61 truncates to 1280.
        int maskHeight = maskWidth * 279 / 200;
        setMaskSize(maskWidth, maskHeight);
        setMaskRadius(DisplayUtils.dp2px(12));
        setMaskLineColor(Color.parseColor("#23242C"));
        setMaskLineWidth(DisplayUtils.dp2px(2));
        setMaskAlpha(128);
    }
}
