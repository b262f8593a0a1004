/*
 * Holds the UI settings for the privacy dialog; PmsPrivacyDialog.setUiConfig reads its
 * privacyUIConfig field.
 */
package com.galdetix.permissionsdk.bean;

import permission.dialog.PermissionConfig;

public class PrivacyConfig {
    public PermissionConfig privacyUIConfig;
    public PermissionConfig privacyWarningUIConfig;
    /**
     * 强制弹出隐私协议弹框
     */
    public boolean forceShow;
    public boolean userFromUpdateShow;


}
