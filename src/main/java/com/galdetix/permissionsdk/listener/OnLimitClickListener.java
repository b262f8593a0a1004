/*
 * Click callback with one method that receives the clicked view.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

/**
 * 限流后的点击监听，由 ThrottledClickListener 转发
 */
public interface OnLimitClickListener {

    void onClick(View view);
}
