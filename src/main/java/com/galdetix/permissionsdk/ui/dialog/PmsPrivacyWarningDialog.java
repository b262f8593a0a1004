/*
 * Shows a privacy warning dialog with a title, clickable privacy text and two buttons, styled from
 * a PermissionConfig passed to setUiConfig. initView finds the views and calls applyConfig once,
 * so the config must be set before the view is created. The body text is built by
 * PrivacySpanBuilder with the inherited externalClickListener, even when no config is set.
 */
package com.galdetix.permissionsdk.ui.dialog;

import permission.dialog.PermissionConfig;

import permission.util.PrivacySpanBuilder;
import com.smart.scan.library.util.ViewUtils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.epermission.R;

public class PmsPrivacyWarningDialog extends AbstractPmsDialog {
    public static final String TAG = "PmsPrivacyWarningDialog";
    /**
     * While null, the layout's texts and button styles are kept.
     */
    private PermissionConfig uiConfig;

    private TextView titleText;

    private TextView contentText;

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
        return R.layout.pms_dialog_privacy_warning;
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        titleText = rootView.findViewById(R.id.pms_privacy_warning_title_tv);
        contentText = rootView.findViewById(R.id.pms_privacy_warning_content_tv);
        positiveBtn = rootView.findViewById(R.id.pms_positive_btn);
        negativeBtn = rootView.findViewById(R.id.pms_negative_btn);
        applyConfig();
    }

    private void applyConfig() {
        if (uiConfig != null) {
            if (!TextUtils.isEmpty(uiConfig.title)) {
                titleText.setText(uiConfig.title);
            }

            if (!TextUtils.isEmpty(uiConfig.confirmText)) {
                positiveBtn.setText(uiConfig.confirmText);
            }
            if (uiConfig.buttonColor != 0) {
                positiveBtn.setTextColor(uiConfig.buttonColor);
            }

            if (!TextUtils.isEmpty(uiConfig.cancelText)) {
                negativeBtn.setText(uiConfig.cancelText);
            }
            if (uiConfig.style != 0) {
                negativeBtn.setTextColor(uiConfig.style);
            }

            // A non-zero width goes to ViewUtils.applyBackground; otherwise a drawable is built
            // from height and textColor, with a 0 height replaced by a fixed color that is saved
            // into the config. The negative button follows the same scheme, using padding, margin
            // and type.
            if (uiConfig.width != 0) {
                ViewUtils.applyBackground(positiveBtn, uiConfig.width);
            } else {
                if (uiConfig.height == 0) {
                    uiConfig.height = Color.parseColor("#FF3097FD");
                }
                Drawable drawable = ViewUtils.createBackgroundDrawable(getContext(), uiConfig.height,
                        uiConfig.textColor, false);
                if (drawable != null) {
                    positiveBtn.setBackgroundDrawable(drawable);
                }
            }

            if (uiConfig.padding != 0) {
                ViewUtils.applyBackground(negativeBtn, uiConfig.padding);
            } else {
                if (uiConfig.margin == 0) {
                    uiConfig.margin = Color.parseColor("#FFFFFFFF");
                }
                Drawable drawable = ViewUtils.createBackgroundDrawable(getContext(), uiConfig.margin,
                        uiConfig.type, true);
                if (drawable != null) {
                    negativeBtn.setBackgroundDrawable(drawable);
                }
            }
        }

        // Sits outside the null check, so uiConfig may be passed here as null.
        SpannableStringBuilder builder = PrivacySpanBuilder.buildPrivacyText(getContext(),
                R.string.pms_privacy_warning_content, uiConfig, externalClickListener);

        // A transparent highlight hides the tint a tapped link would otherwise get, and
        // LinkMovementMethod is what lets clickable spans in the text receive taps.
        contentText.setHighlightColor(Color.TRANSPARENT);
        contentText.setText(builder);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Takes effect only before initView; later calls do not reach the views.
     */
    public void setUiConfig(PermissionConfig uiConfig) {
        this.uiConfig = uiConfig;
    }
}
