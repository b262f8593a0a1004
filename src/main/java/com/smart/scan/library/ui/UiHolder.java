package com.smart.scan.library.ui;

/**
 * @Action 界面容器
 */
public final class UiHolder {
}
