/*
 * Maps a scan type string to the mask view drawn over the camera preview. ID card front and back
 * share IdCardScanView and differ only in their tip and side flag. Vehicle license, bank card and
 * driver license all reuse BankCardScanView with different tips, while household register and
 * business license get their own views. Every other type, listed or not, falls to a plain
 * ScanMaskView with no tip set.
 */
package com.smart.scan.camera;

import android.content.Context;
import android.text.TextUtils;

import com.smart.scan.camera.widget.BankCardScanView;
import com.smart.scan.camera.widget.BusinessLicenseScanView;
import com.smart.scan.camera.widget.HouseholdRegisterScanView;
import com.smart.scan.camera.widget.IdCardScanView;
import com.smart.scan.camera.widget.ScanMaskView;

public class CertViewFactory {

    /**
     * An empty or null type gives the plain mask.
     */
    public static ScanMaskView create(String type, Context context) {
        // Must come before the switch, since switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return new ScanMaskView(context);
        }
        ScanMaskView view = null;
        switch (type) {
            case "CERT_ID":
                IdCardScanView front = new IdCardScanView(context);
                front.setTip("请将人像面对准线框");
                front.setFront(true);
                view = front;
                break;

            case "CERT_ID2":
                IdCardScanView back = new IdCardScanView(context);
                back.setTip("请将国徽面对准线框");
                back.setFront(false);
                view = back;
                break;

            // Vehicle and driver licenses use the bank card frame; only the tip text differs.
            case "CERT_VEHICLE":
                view = new BankCardScanView(context);
                view.setTip("请将行驶证正面放入线框内");
                break;

            case "CERT_BANK":
                view = new BankCardScanView(context);
                view.setTip("请将银行卡正面放入线框内");
                break;

            case "CERT_DRIVER":
                view = new BankCardScanView(context);
                view.setTip("请将驾驶证正面放入线框内");
                break;

            case "CERT_HOUSEHOLD":
                view = new HouseholdRegisterScanView(context);
                view.setTip("请将户口本放入线框内");
                break;

            case "CERT_BUSINESS":
                view = new BusinessLicenseScanView(context);
                view.setTip("请将营业执照放入线框内");
                break;

            // These labels behave exactly like default and only name the types known to use the
            // plain mask.
            case "COUNT_BY_YOLO4":
            case "COUNT_BY_YOLO5_REBAR":
            case "FILE":
            case "WORD":
            case "RECOG":
            case "AREA":
            case "RECOG_FOOD":
            case "RECOG_FRUIT":
            case "RECOG_LOGO":
            case "RECOG_SCENE":
            default:
                view = new ScanMaskView(context);
                break;
        }
        return view;
    }
}
