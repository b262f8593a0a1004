/*
 * Separate callbacks for a dialog's positive and negative buttons.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

/**
 * 弹框按钮点击监听
 */
public interface OnConfirmClickListener {

    void onPositiveClick(View view);

    void onNegativeClick(View view);
}
