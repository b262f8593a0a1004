package com.galdetix.permissionsdk.listener;

/**
 * 隐私协议弹框回调
 */
public interface OnPrivacyCallback {

    /**
     * Button presses only; onPrivacyAndProtocolAgreed carries the final agreement, even when no
     * dialog shows.
     */
    void onAgreeClick();

    void onDisagreeClick();

    void onError();

    /**
     * Called once the user has agreed, whether from the privacy dialog or its warning dialog, or
     * at once when no dialog is needed.
     */
    void onPrivacyAndProtocolAgreed();

    void onPrivacyPolicyClick();

    void onUserProtocolClick();

    void onTeenagerProtocolClick();

    void onPrivacySummaryClick();
}
