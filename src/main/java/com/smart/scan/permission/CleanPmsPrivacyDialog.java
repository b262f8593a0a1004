/*
 * Privacy dialog that lets the parent build its view, then rebuilds the content text through
 * PrivacySpanBuilder and bolds the first occurrence of a keyword. initView reads both fields, so
 * setKeyword and setPermissionConfig must be called before it runs. When no keyword is set, the
 * parent's text is left untouched.
 */
package com.smart.scan.permission;

import permission.dialog.PermissionConfig;

import permission.util.PrivacySpanBuilder;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.smart.scan.R;

import org.jetbrains.annotations.NotNull;

/**
 * 通用隐私弹框
 */

public class CleanPmsPrivacyDialog extends PmsPrivacyDialog {
    private PermissionConfig permissionConfig;
    private String keyword = null;

    @Override
    public void initView(@NonNull @NotNull View root, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        if (root == null) {
            return;
        }
        TextView contentText = root.findViewById(R.id.pms_privacy_content_tv);
        if (contentText == null) {
            return;
        }
        // Any throwable raised while rebuilding is caught and ignored, so the dialog keeps the
        // text it showed before.
        try {
            // A null or empty keyword leaves the text exactly as the parent set it.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            CharSequence charSequence = contentText.getText();
            if (charSequence != null) {
                String str = charSequence.toString();
                if (TextUtils.isEmpty(str)) {
                    return;
                }

                // The offset is taken from the text already shown and applied to the rebuilt
                // builder, so the bold lands on the keyword only where both texts match. For
                // example, a keyword of length 4 found at 12 bolds characters 12 to 15.
                int index = str.indexOf(keyword);
                // Rebuilding replaces the displayed text with spans wired to permissionConfig and
                // externalClickListener.
                SpannableStringBuilder spannableStringBuilder = PrivacySpanBuilder.buildPrivacyText(getContext(),
                        R.string.pms_privacy_content,
                        permissionConfig,
                        externalClickListener);
                // indexOf gives -1 when the keyword is absent. The rebuilt text is then shown
                // without any bold.
                if (index != -1) {
                    // 标记粗体
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentText.setText(spannableStringBuilder);
            }
        } catch (Throwable throwable) {

        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPermissionConfig(PermissionConfig permissionConfig) {
        this.permissionConfig = permissionConfig;
    }
}
