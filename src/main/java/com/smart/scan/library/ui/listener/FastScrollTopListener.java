/*
 * Single-method callback; what scrollBackTop does is left to the implementer.
 */
package com.smart.scan.library.ui.listener;

/**
 * 快速回到顶部
 */
public interface FastScrollTopListener {

    void scrollBackTop();
}
