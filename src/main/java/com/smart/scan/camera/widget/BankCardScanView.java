/*
 * Sizes and styles the shared scan mask for a card-shaped target: the window spans the screen
 * width less a 17dp margin on each side, and its height follows a 326:210 ratio. All setup runs
 * once, in the constructor.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.smart.scan.library.util.DisplayUtils;

/**
 * 银行卡ocr扫描框
 */

public class BankCardScanView extends ScanMaskView {


    public static final String bankCardTip = "请将银行卡正面放入线框内";
    public static final String driverLicenseTip = "请将驾驶证正面放入线框内";
    public static final String travelPermitTip = "请将行驶证正面放入线框内";

    public BankCardScanView(Context context) {
        this(context, null);
    }

    public BankCardScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureMask();
    }

    private void configureMask() {
        int maskWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(17) * 2;
        // The multiplication happens before the division to keep integer precision. For example, a
        // 1080px screen at density 3 gives 1080 - 51*2 = 978, and 978*210/326 = 630.
        int maskHeight = maskWidth * 210 / 326;
        setMaskSize(maskWidth, maskHeight);
        setMaskRadius(DisplayUtils.dp2px(12));
        setMaskLineColor(Color.parseColor("#23242C"));
        setMaskLineWidth(DisplayUtils.dp2px(2));
        // An alpha of 128 out of 255 dims the area outside the window to about half.
        setMaskAlpha(128);
    }
}
