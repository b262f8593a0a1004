/*
 * Builds the privacy notice as a SpannableStringBuilder. It formats a string resource with the app
 * name, or takes a template from PermissionConfig, then fills each placeholder in turn with the
 * policy, agreement, minor-protection and summary titles. Each title found in the result gets a
 * PrivacyClickSpan with id 0 to 3, in the highlight color, wired to the listener when it is an
 * InnerPrivacyCallback.
 */
package permission.util;

import permission.dialog.PermissionConfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.ui.dialog.PrivacyClickSpan;

/**
 * @Description 隐私文本构造
 */
public class PrivacySpanBuilder {
    /**
     * The default placeholder; it holds no regex metacharacters, so replaceFirst matches it
     * literally.
     */
    private static final String placeholder = "#HOLDER#";
    private static final String privacyPolicyTitle = "《示例隐私政策》";
    private static final String userAgreementTitle = "《用户协议》";
    private static final String minorProtectionTitle = "《青少年信息保护协议》";
    private static final String privacySummaryTitle = "《隐私政策摘要》";

    /**
     * 通过PackageManager获取应用名称
     *
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        // Returns null when context is null, when the package name is empty, or when the lookup
        // throws.
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            String appName = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(packageName, 0);
                appName =
                        String.valueOf(packageManager.getApplicationLabel(applicationInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return appName;
        }
        return null;
    }

    /**
     * Any exception is caught, and the builder is returned as it stands: empty, or holding the
     * text with only some spans set.
     */
    public static SpannableStringBuilder buildPrivacyText(Context context, int resId, PermissionConfig config, OnConfirmClickListener confirmListener) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Without a context no text is built, so callers get an empty builder rather than null.
        if (context == null) return stringBuilder;
        InnerPrivacyCallback delegate = null;
        // Stays null when the listener is not an InnerPrivacyCallback; the spans are still created
        // with that null delegate.
        if (confirmListener instanceof InnerPrivacyCallback) {
            delegate = (InnerPrivacyCallback) confirmListener;
        }
        try {
            String appName = PrivacySpanBuilder.getAppName(context);
            // The resource is formatted with the app name as all three arguments. A null app name
            // is formatted as the text "null".
            String privacyTips = context.getString(resId, appName, appName, appName);
            String policyTitle = privacyPolicyTitle;
            String agreementTitle = userAgreementTitle;
            String protectionTitle = minorProtectionTitle;
            String summaryTitle = privacySummaryTitle;
            String placeholder = PrivacySpanBuilder.placeholder;
            // Used unless config.titleColor is non-zero, so a color value of 0 can never be
            // selected.
            int highlightColor = Color.parseColor("#3097FD");
            if (config != null) {
                // The template and placeholder are overridden only as a pair; if either is empty,
                // both defaults stay.
                if (!TextUtils.isEmpty(config.rationaleTitle) && !TextUtils.isEmpty(config.settingTitle)) {
                    privacyTips = config.rationaleTitle;
                    placeholder = config.settingTitle;
                }
                if (config.titleColor != 0) {
                    highlightColor = config.titleColor;
                }
                if (!TextUtils.isEmpty(config.rationaleMessage)) {
                    policyTitle = config.rationaleMessage;
                }
                if (!TextUtils.isEmpty(config.settingMessage)) {
                    agreementTitle = config.settingMessage;
                }
                if (!TextUtils.isEmpty(config.warningMessage)) {
                    protectionTitle = config.warningMessage;
                }
                if (!TextUtils.isEmpty(config.positiveText)) {
                    summaryTitle = config.positiveText;
                }
            }
            // Placeholders are filled in order: the first gets the policy title, the second the
            // agreement, the third the protection title and the fourth the summary. For example,
            // "Read #HOLDER# and #HOLDER#" gets only the first two titles. replaceFirst treats a
            // config placeholder as a regex, and $ or \ in a title as replacement syntax.
            if (privacyTips.indexOf(placeholder) != -1) {
                privacyTips = privacyTips.replaceFirst(placeholder, policyTitle);
            }
            // indexOf finds the first occurrence, so if the title text already appears earlier in
            // the template, the span lands there. In the example above the index is 5.
            int policyIndex = privacyTips.indexOf(policyTitle);

            if (privacyTips.indexOf(placeholder) != -1) {
                privacyTips = privacyTips.replaceFirst(placeholder, agreementTitle);
            }
            int agreementIndex = privacyTips.indexOf(agreementTitle);

            if (privacyTips.indexOf(placeholder) != -1) {
                privacyTips = privacyTips.replaceFirst(placeholder, protectionTitle);
            }
            // Found only if the text contains this title, either from a third placeholder or
            // written literally in the template; otherwise it is -1 and no span is added.
            int protectionIndex = privacyTips.indexOf(protectionTitle);

            if (privacyTips.indexOf(placeholder) != -1) {
                privacyTips = privacyTips.replaceFirst(placeholder, summaryTitle);
            }
            int summaryIndex = privacyTips.indexOf(summaryTitle);

            stringBuilder.append(privacyTips);
            // Each span is set only when its title was found. EXCLUSIVE_EXCLUSIVE keeps text later
            // inserted at either edge outside the clickable range.
            if (policyIndex != -1) {
                stringBuilder.setSpan(new PrivacyClickSpan(0, highlightColor, delegate),
                        policyIndex, policyIndex + policyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (agreementIndex != -1) {
                stringBuilder.setSpan(new PrivacyClickSpan(1, highlightColor, delegate),
                        agreementIndex, agreementIndex + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (protectionIndex != -1) {
                stringBuilder.setSpan(new PrivacyClickSpan(2, highlightColor, delegate),
                        protectionIndex, protectionIndex + protectionTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (summaryIndex != -1) {
                stringBuilder.setSpan(new PrivacyClickSpan(3, highlightColor, delegate),
                        summaryIndex, summaryIndex + summaryTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // The exception is only printed, so callers cannot tell a failed build from a template
            // that has no titles.
            e.printStackTrace();
        }
        return stringBuilder;
    }

}
