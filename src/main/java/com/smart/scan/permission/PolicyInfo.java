package com.smart.scan.permission;

/**
 * 隐私协议弹窗文案
 */
public class PolicyInfo {
    public String title;
    public String text;
    /**
     * The placeholder in text that the link titles below replace, in order.
     */
    public String replaceHolder;
    public String privacyPolicyText;
    public String userAgreementText;
    public String teenagerText;
    public String privacySummaryText;
    /**
     * Targets for the privacy policy and user agreement titles that replace replaceHolder.
     */
    public String privacyPolicyLink;
    public String userAgreementLink;
    // 拒绝后的挽留文案
    public String retentionText;
    public String appNameHolder;
    public String supplementText;
}
