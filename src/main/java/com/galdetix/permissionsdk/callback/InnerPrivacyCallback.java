/*
 * Combines the privacy dialog's two button clicks with its agreement event and its four protocol
 * link clicks.
 */
package com.galdetix.permissionsdk.callback;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

/**
 * 隐私弹框内部回调：按钮点击之外，还接收协议链接的点击（PrivacyClickSpan）
 */
public interface InnerPrivacyCallback extends OnConfirmClickListener {

    void onUserProtocolClick();

    void onPrivacyPolicyClick();

    void onPrivacyAndProtocolAgreed();

    void onTeenagerProtocolClick();

    void onPrivacySummaryClick();
}
