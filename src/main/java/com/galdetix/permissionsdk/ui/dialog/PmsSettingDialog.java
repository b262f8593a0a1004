/*
 * Shows a dialog that sends the user to settings, with a title, a headline, a message and one or
 * two buttons. setUiConfig and setMode must be called before initView. initView first fills empty
 * text fields of uiConfig from the inherited permissionDialog, then applies the result to the
 * views once. Button colors and backgrounds follow a non-zero-override scheme, and fallback colors
 * are written back into the config.
 */
package com.galdetix.permissionsdk.ui.dialog;

import permission.dialog.PermissionDialog;

import com.smart.scan.library.util.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.epermission.R;

public class PmsSettingDialog extends AbstractPmsDialog {
    public static final String TAG = "PmsSettingDialog";
    /**
     * Null until setUiConfig is called; if it is still null, applyDefaultConfig adopts
     * permissionDialog itself.
     */
    private PermissionDialog uiConfig = null;
    /**
     * Read only by updateView, where 1 selects the two-button layout.
     */
    private int mode = 0;
    private TextView titleText;
    private TextView foreverRejectTitleText;
    private TextView foreverRejectContentText;

    private TextView positiveBtn;
    private TextView negativeBtn;

    @Override
    public View getNegativeButton() {
        return negativeBtn;
    }

    @Override
    public View getPositiveButton() {
        return positiveBtn;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_setting;
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        titleText = rootView.findViewById(R.id.pms_title_tv);
        foreverRejectTitleText = rootView.findViewById(R.id.pms_forever_reject_title_tv);
        foreverRejectContentText = rootView.findViewById(R.id.pms_forever_reject_content_tv);
        positiveBtn = rootView.findViewById(R.id.pms_positive_btn);
        negativeBtn = rootView.findViewById(R.id.pms_negative_btn);

        applyDefaultConfig();
        updateView();
    }

    /**
     * Fills only empty texts from permissionDialog and copies no colors or backgrounds. When
     * uiConfig is null, the same permissionDialog object is used, so defaults written later in
     * updateView change that object too. When permissionDialog is null, nothing changes.
     */
    private void applyDefaultConfig() {
        if (permissionDialog != null) {
            if (uiConfig != null) {
                if (TextUtils.isEmpty(uiConfig.title)) {
                    uiConfig.title = permissionDialog.title;
                }
                if (TextUtils.isEmpty(uiConfig.headline)) {
                    uiConfig.headline = permissionDialog.headline;
                }
                if (TextUtils.isEmpty(uiConfig.message)) {
                    uiConfig.message = permissionDialog.message;
                }
                if (TextUtils.isEmpty(uiConfig.confirmText)) {
                    uiConfig.confirmText = permissionDialog.confirmText;
                }
                if (TextUtils.isEmpty(uiConfig.cancelText)) {
                    uiConfig.cancelText = permissionDialog.cancelText;
                }
            } else {
                uiConfig = permissionDialog;
            }
        }
    }

    private void updateView() {
        // Uses the activity as context; when it is null, the views keep their layout state.
        Context context = getActivity();
        if (uiConfig == null || context == null) {
            return;
        }

        if (!TextUtils.isEmpty(uiConfig.title)) {
            titleText.setText(uiConfig.title);
        }

        if (!TextUtils.isEmpty(uiConfig.headline)) {
            foreverRejectTitleText.setText(uiConfig.headline);
        }

        if (!TextUtils.isEmpty(uiConfig.message)) {
            foreverRejectContentText.setText(uiConfig.message);
        }

        if (uiConfig.buttonColor != 0) {
            positiveBtn.setTextColor(uiConfig.buttonColor);
        }

        // A non-zero width goes through ViewUtils.applyBackground; otherwise a drawable is built
        // from height and textColor, with height falling back to a fixed color that is saved into
        // the config.
        if (uiConfig.width != 0) {
            ViewUtils.applyBackground(positiveBtn, uiConfig.width);
        } else {
            if (uiConfig.height == 0) {
                uiConfig.height = Color.parseColor("#FF3097FD");
            }
            Drawable drawable = ViewUtils.createBackgroundDrawable(context, uiConfig.height,
                    uiConfig.textColor, false);
            if (drawable != null) {
                positiveBtn.setBackgroundDrawable(drawable);
            }
        }

        // The same params object is edited in either branch and set back on the button, so the
        // margin change takes effect.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) positiveBtn.getLayoutParams();

        // mode 1 shows both buttons, any other mode only the centered positive button
        if (mode == 1) {
            // Side margins are cleared in this mode, while the other branch sets 30dp on each
            // side.
            negativeBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(context.getString(R.string.go_setting_right_now));
            if (layoutParams != null) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                positiveBtn.setLayoutParams(layoutParams);
            }

            // Negative styling is applied only in mode 1, where padding, margin and type play the
            // roles that width, height and textColor play for the positive button.
            if (uiConfig.style != 0) {
                negativeBtn.setTextColor(uiConfig.style);
            }
            if (uiConfig.padding != 0) {
                ViewUtils.applyBackground(negativeBtn, uiConfig.padding);
            } else {
                if (uiConfig.margin == 0) {
                    uiConfig.margin = Color.parseColor("#FFFFFFFF");
                }
                Drawable drawable = ViewUtils.createBackgroundDrawable(context, uiConfig.margin,
                        uiConfig.type, true);
                if (drawable != null) {
                    negativeBtn.setBackgroundDrawable(drawable);
                }
            }
        } else {
            negativeBtn.setVisibility(View.GONE);
            positiveBtn.setText(context.getString(R.string.pms_go_setting));
            if (layoutParams != null) {
                layoutParams.leftMargin = ViewUtils.dp2px(context, 30);
                layoutParams.rightMargin = ViewUtils.dp2px(context, 30);
                positiveBtn.setLayoutParams(layoutParams);
            }

        }

        // Runs after the mode branch, so a configured confirmText replaces the mode's default
        // label. For example, mode 1 with an empty confirmText keeps the go_setting_right_now
        // string.
        if (!TextUtils.isEmpty(uiConfig.confirmText)) {
            positiveBtn.setText(uiConfig.confirmText);
        }

        // Applied in every mode, including when the negative button is hidden.
        if (!TextUtils.isEmpty(uiConfig.cancelText)) {
            negativeBtn.setText(uiConfig.cancelText);
        }

    }

    /**
     * Must be set before initView, because updateView reads it only once.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUiConfig(PermissionDialog uiConfig) {
        this.uiConfig = uiConfig;
    }
}
