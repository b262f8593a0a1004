/*
 * Shows a permission warning dialog with a title, headline, message, icons and a single confirm
 * button, filled from a PermissionDialog. The caller sets the layout variant and, if wanted, its
 * own dialog info before the view is built. initView then binds the views for that variant, merges
 * the caller's info with the inherited permissionDialog defaults, and writes the result into the
 * views. There is no negative button, so getNegativeButton returns null.
 */
package com.galdetix.permissionsdk.ui.dialog;

import permission.dialog.DialogBaseConfig;
import permission.dialog.PermissionDialog;

import com.smart.scan.library.util.UiUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.epermission.R;

/**
 * 权限警示弹窗
 */
public class PmsWarningDialog extends AbstractPmsDialog {

    public static final String TAG = "PmsWarningDialog";

    /**
     * Selects the layout: 0 picks the plain warning layout and any other value the runtime warning
     * layout. getLayoutId and initView both branch on it, so it has to be set before the view is
     * inflated.
     */
    private int layoutType = 0;
    /**
     * Per-dialog info from setDialogInfo. It stays null when none is given, and in that case
     * mergeDialogInfo points it at the shared defaults.
     */
    private PermissionDialog dialogInfo = null;

    private TextView titleView;
    private TextView warningTitleView;// 警告标题
    private TextView contentView;// 警告内容
    private TextView positiveButton;
    private ImageView iconView;
    private ImageView backgroundView;

    @Override
    public View getNegativeButton() {
        return null;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        if (layoutType == 0) {
            return R.layout.pms_dialog_warning;
        } else {
            return R.layout.pms_dialog_runtime_warning;
        }
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.pms_title_tv);
        warningTitleView = view.findViewById(R.id.pms_warning_title_tv);
        contentView = view.findViewById(R.id.pms_warning_content_tv);
        // The two layouts use different ids for the confirm button, so this lookup must follow the
        // same layoutType that getLayoutId used.
        if (layoutType == 0) {
            positiveButton = view.findViewById(R.id.pms_warning_positive_btn);
        } else {
            positiveButton = view.findViewById(R.id.pms_runtime_warning_positive_btn);
        }
        iconView = view.findViewById(R.id.pms_warning_icon_iv);
        backgroundView = view.findViewById(R.id.pms_warning_bg_iv);

        // Merging has to run before updateViews, because updateViews reads only dialogInfo.
        mergeDialogInfo();
        updateViews();
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setDialogInfo(PermissionDialog dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    // Fills fields left empty in this dialog's info from the shared default info.
    private void mergeDialogInfo() {
        // Text fields count as empty when null or zero-length, and icons when null; only those are
        // taken from the defaults, and the caller's object is changed in place. Numeric fields
        // such as buttonColor, width and height are not merged. If there are no defaults,
        // dialogInfo is left as given, possibly null.
        PermissionDialog commonDialogInfo = permissionDialog;
        if (commonDialogInfo == null) {
            return;
        }
        if (dialogInfo == null) {
            dialogInfo = commonDialogInfo;
        } else {
            if (TextUtils.isEmpty(dialogInfo.title)) {
                dialogInfo.title = commonDialogInfo.title;
            }
            if (TextUtils.isEmpty(dialogInfo.headline)) {
                dialogInfo.headline = commonDialogInfo.headline;
            }
            if (TextUtils.isEmpty(dialogInfo.message)) {
                dialogInfo.message = commonDialogInfo.message;
            }
            if (dialogInfo.headIcon == null) {
                dialogInfo.headIcon = commonDialogInfo.headIcon;
            }
            if (dialogInfo.footIcon == null) {
                dialogInfo.footIcon = commonDialogInfo.footIcon;
            }
            if (TextUtils.isEmpty(dialogInfo.confirmText)) {
                dialogInfo.confirmText = commonDialogInfo.confirmText;
            }
        }
    }

    private void updateViews() {
        if (dialogInfo != null) {
            if (!TextUtils.isEmpty(dialogInfo.title)) {
                if (titleView != null) {
                    titleView.setText(dialogInfo.title);
                }
            }
            if (!TextUtils.isEmpty(dialogInfo.headline)) {
                if (warningTitleView != null) {
                    warningTitleView.setText(dialogInfo.headline);
                }
            }
            // A message makes the content view visible; otherwise its visibility is whatever the
            // layout starts with.
            if (!TextUtils.isEmpty(dialogInfo.message)) {
                contentView.setText(dialogInfo.message);
                contentView.setVisibility(View.VISIBLE);
            }
            if (dialogInfo.headIcon != null) {
                if (iconView != null) {
                    iconView.setImageDrawable(dialogInfo.headIcon);
                    iconView.setVisibility(View.VISIBLE);
                }
            }
            // The icon and content views are hidden only when both the head icon and the message
            // are missing. An icon without a message hides neither.
            if (dialogInfo.headIcon == null && TextUtils.isEmpty(dialogInfo.message)) {
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
            }
            if (dialogInfo.footIcon != null) {
                if (backgroundView != null) {
                    backgroundView.setImageDrawable(dialogInfo.footIcon);
                }
            }
            if (!TextUtils.isEmpty(dialogInfo.confirmText)) {
                positiveButton.setText(dialogInfo.confirmText);
            }
            // Zero counts as unset, so a button color of 0 keeps the layout's text color.
            if (dialogInfo.buttonColor != 0) {
                positiveButton.setTextColor(dialogInfo.buttonColor);
            }
            // A nonzero width is handed to UiUtils.applyBackground for the button. Otherwise
            // height falls back to a parsed color constant when it is 0, and together with
            // textColor it builds the background through UiUtils.createBackground. That fallback
            // is written back into dialogInfo, which after the merge may be the shared default
            // object.
            if (dialogInfo.width != 0) {
                UiUtils.applyBackground(positiveButton, dialogInfo.width);
            } else {
                if (dialogInfo.height == 0) {
                    dialogInfo.height = Color.parseColor("#FF3097FD");
                }
                Context context = getContext();
                final Drawable bgDrawable = UiUtils.createBackground(
                        context, dialogInfo.height, dialogInfo.textColor, false);
                // A null drawable leaves the layout's own button background in place.
                if (bgDrawable != null) {
                    positiveButton.setBackgroundDrawable(bgDrawable);
                }
            }
        }
    }
}
