package com.smart.scan.permission;

/**
 * 单个权限的弹窗文案
 */
public class PermissionInfo {
    /**
     * Public fields with no checks. Any of them may be null.
     */
    public int level;
    public String name;
    // 挽留弹窗（拒绝后）
    public String retentionTitle;
    public String retentionSubTitle;
    public String retentionContent;
    // 申请权限弹窗
    public String settingTitle;
    public String settingSubTitle;
    public String settingContent;
    /**
     * The placeholder in the texts above that stands for the app name.
     */
    public String appNameHolder;
}
