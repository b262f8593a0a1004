/*
 * Permission warning dialog that supplies its own layout and fills the title, message, background
 * image and confirm label from a PermissionDialog. setWarningInfo only stores the value, and
 * bindWarningInfo runs only from initView, so the info must be set before the view is built. The
 * base class reaches the two buttons through getPositiveButton and getNegativeButton.
 */
package com.smart.scan.permission;

import permission.dialog.PermissionDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.smart.scan.R;

public class CustomPermissionWarningDialog extends AbstractPmsDialog {
    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ImageView bgImageView;

    /**
     * Source of the dialog content. When it is null, every view keeps its layout defaults.
     */
    private PermissionDialog warningInfo;

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_permission_warning_dialog;
    }

    @Override
    public void initView(@NonNull View root, @Nullable Bundle savedInstanceState) {
        titleView = root.findViewById(R.id.pms_title_tv);
        contentView = root.findViewById(R.id.pms_warning_content_tv);
        positiveButton = root.findViewById(R.id.pms_runtime_warning_positive_btn);
        negativeButton = root.findViewById(R.id.pms_runtime_warning_negative_btn);
        bgImageView = root.findViewById(R.id.pms_warning_bg_iv);

        bindWarningInfo();
    }

    /**
     * Each text is applied only when non-empty, and the icon only when non-null, so any missing
     * value leaves the layout default in place. The title and image views are null-checked, but
     * the content and positive views must exist in the layout.
     */
    private void bindWarningInfo() {
        if (warningInfo != null) {
            if (!TextUtils.isEmpty(warningInfo.title)) {
                if (titleView != null) {
                    titleView.setText(warningInfo.title);
                }
            }

            if (!TextUtils.isEmpty(warningInfo.message)) {
                contentView.setText(warningInfo.message);
            }

            if (warningInfo.footIcon != null) {
                if (bgImageView != null) {
                    bgImageView.setImageDrawable(warningInfo.footIcon);
                }
            }

            if (!TextUtils.isEmpty(warningInfo.confirmText)) {
                positiveButton.setText(warningInfo.confirmText);
            }
        }
    }

    public void setWarningInfo(PermissionDialog warningInfo) {
        this.warningInfo = warningInfo;
    }

    /**
     * Returns null until initView has run, because the button fields are assigned there.
     */
    @Override
    public View getNegativeButton() {
        return negativeButton;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }
}
