/*
 * Clickable span for the privacy text. A tap on a protocol title calls the matching
 * InnerPrivacyCallback method, chosen by the type code fixed at construction. The span draws its
 * text in the given color and without an underline.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;

/**
 * 隐私文案中协议标题的点击
 */
public class PrivacyClickSpan extends ClickableSpan {

    /**
     * 0 隐私政策，1 用户协议，2 青少年信息保护协议，3 隐私政策摘要
     */
    private final int type;
    private final int color;
    private final InnerPrivacyCallback callback;

    public PrivacyClickSpan(int type, int color, InnerPrivacyCallback callback) {
        this.type = type;
        this.color = color;
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With a null callback the span still draws in its color but does nothing when tapped.
        if (callback == null) {
            return;
        }
        switch (type) {
            case 0:
                callback.onPrivacyPolicyClick();
                break;
            case 1:
                callback.onUserProtocolClick();
                break;
            case 2:
                callback.onTeenagerProtocolClick();
                break;
            case 3:
                callback.onPrivacySummaryClick();
                break;
            // Any type outside 0 to 3 does nothing on click.
            default:
                break;
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Highlighted like a link, but without the underline.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
