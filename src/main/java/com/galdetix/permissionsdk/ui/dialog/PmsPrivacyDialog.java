/*
 * Privacy-consent dialog that fills its layout from a PermissionConfig taken out of a
 * PrivacyConfig. setUiConfig must be called before the view is created, because initView binds the
 * views and populateViews reads uiConfig at once. populateViews applies the title, the button
 * texts, colours and backgrounds, and an optional supplement line. It then adds one row for each
 * permission entry and one row with a persisted on/off switch for each page info. Finally it sets
 * the clickable privacy text. The base class binds the returned buttons to the confirm listeners.
 */
package com.galdetix.permissionsdk.ui.dialog;

import permission.model.PermissionEntry;
import permission.model.PermissionPageInfo;

import permission.dialog.PermissionConfig;

import permission.util.PrivacySpanBuilder;
import permission.util.PreferenceKeys;
import permission.util.PreferenceHelper;
import com.smart.scan.library.util.UiUtils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.ui.view.EPermissionScrollView;

import java.util.List;

public class PmsPrivacyDialog extends AbstractPmsDialog {
    public static final String TAG = "PmsPrivacyDialog";
    /**
     * Null until setUiConfig receives a non-null PrivacyConfig; with null, populateViews keeps
     * only the layout defaults and the privacy text.
     */
    private PermissionConfig uiConfig;

    //视图
    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ImageView closeImage;
    private TextView supplementText;
    private LinearLayout descriptionContainer;
    private EPermissionScrollView descriptionScroll;


    @Override
    public View getNegativeButton() {
        // Cancelable configs use the text button; otherwise the close icon acts as the negative
        // action, matching which of the two populateViews makes visible.
        return uiConfig != null && uiConfig.cancelable ? negativeButton : closeImage;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_privacy;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.pms_title_tv);
        contentView = view.findViewById(R.id.pms_privacy_content_tv);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        negativeButton = view.findViewById(R.id.pms_negative_btn);
        closeImage = view.findViewById(R.id.pms_close_iv);
        supplementText = view.findViewById(R.id.pms_supplement_text);
        descriptionContainer = view.findViewById(R.id.permission_description);
        descriptionScroll = view.findViewById(R.id.permission_description_container);

        populateViews();
    }


    private void populateViews() {
        // Each setting overrides the layout default only when it is non-empty or non-zero.
        if (uiConfig != null) {
            if (!TextUtils.isEmpty(uiConfig.title)) {
                titleView.setText(uiConfig.title);
            }
            if (!TextUtils.isEmpty(uiConfig.confirmText)) {
                positiveButton.setText(uiConfig.confirmText);
            }
            if (uiConfig.buttonColor != 0) {
                positiveButton.setTextColor(uiConfig.buttonColor);
            }
            // A non-zero width is passed to UiUtils.setBackgroundRes; otherwise a drawable is
            // built from height and textColor.
            if (uiConfig.width != 0) {
                UiUtils.setBackgroundRes(positiveButton, uiConfig.width);
            } else {
                if (uiConfig.height == 0) {
                    // A zero height gets a default colour, which is written back into uiConfig so
                    // later reads see it too.
                    uiConfig.height = Color.parseColor("#FF3097FD");
                }
                Drawable drawable = UiUtils.createButtonBackground(getContext(), uiConfig.height, uiConfig.textColor, false);
                if (drawable != null) {
                    positiveButton.setBackgroundDrawable(drawable);
                }
            }

            if (uiConfig.cancelable) {
                negativeButton.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the close icon still takes up its space in the
                // layout.
                closeImage.setVisibility(View.INVISIBLE);
                //设置取消按钮的文本
                if (!TextUtils.isEmpty(uiConfig.cancelText)) {
                    negativeButton.setText(uiConfig.cancelText);
                }
                if (uiConfig.style != 0) {
                    negativeButton.setTextColor(uiConfig.style);
                }
                // This mirrors the positive button: a non-zero padding goes to setBackgroundRes,
                // otherwise a drawable is built from margin, defaulting to white, and type, with
                // the final flag set to true.
                if (uiConfig.padding != 0) {
                    UiUtils.setBackgroundRes(negativeButton, uiConfig.padding);
                } else {
                    if (uiConfig.margin == 0) {
                        uiConfig.margin = Color.parseColor("#FFFFFFFF");
                    }
                    Drawable drawable = UiUtils.createButtonBackground(getContext(), uiConfig.margin, uiConfig.type, true);
                    if (drawable != null) {
                        negativeButton.setBackgroundDrawable(drawable);
                    }
                }
            }

            // The supplement line appears only when tag has text; otherwise it keeps the layout's
            // visibility.
            if (!TextUtils.isEmpty(uiConfig.tag)) {
                supplementText.setVisibility(View.VISIBLE);
                supplementText.setText(uiConfig.tag);
            }

            //权限申请说明
            boolean first = true;
            if (uiConfig.permissions != null && uiConfig.permissions.size() > 0) {
                // When permission rows are shown, the privacy text is capped at 120dp so the rows
                // keep room.
                contentView.setMaxHeight(UiUtils.dpToPx(getContext(), 120.0f));
                for (PermissionEntry permission : uiConfig.permissions) {
                    //添加权限申请说明
                    LinearLayout v = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_pms_permission_description, null);
                    ImageView imageView = v.findViewById(R.id.pms_permission_image);
                    TextView name = v.findViewById(R.id.pms_permission_name);
                    TextView des = v.findViewById(R.id.pms_permission_des);
                    View divider = v.findViewById(R.id.pms_per_divider);
                    if (!TextUtils.isEmpty(permission.getTitle())) {
                        name.setText(permission.getTitle());
                    }
                    if (!TextUtils.isEmpty(permission.getSummary())) {
                        des.setText(permission.getSummary());
                    }
                    if (permission.getIcon() != null) {
                        imageView.setImageDrawable(permission.getIcon());
                    }
                    // The first item shown has no divider above it
                    if (first) {
                        first = false;
                        divider.setVisibility(View.GONE);
                    }
                    descriptionContainer.addView(v);
                }
                // The scroll container is revealed only when at least one row was added from
                // permissions.
                descriptionScroll.setVisibility(View.VISIBLE);
            }

            //添加权限页面说明
            if (uiConfig.pageInfos != null && uiConfig.pageInfos.size() > 0) {
                for (PermissionPageInfo pageInfo : uiConfig.pageInfos) {
                    // Entries without a pageTitle are skipped because the title is the source of
                    // the preference key.
                    if (pageInfo == null || TextUtils.isEmpty(pageInfo.pageTitle)) {
                        continue;
                    }
                    LinearLayout v = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_pms_function_description, null);
                    ImageView imageView = v.findViewById(R.id.functionImage);
                    TextView name = v.findViewById(R.id.functionName);
                    TextView des = v.findViewById(R.id.functionDes);
                    CheckBox checkBox = v.findViewById(R.id.functionSwitch);
                    View divider = v.findViewById(R.id.pms_per_divider);
                    if (!TextUtils.isEmpty(pageInfo.pageContent)) {
                        name.setText(pageInfo.pageContent);
                    }
                    if (!TextUtils.isEmpty(pageInfo.buttonText)) {
                        des.setText(pageInfo.buttonText);
                    }
                    if (pageInfo.pageIcon != null) {
                        imageView.setImageDrawable(pageInfo.pageIcon);
                    }
                    if (first) {
                        first = false;
                        divider.setVisibility(View.GONE);
                    }
                    final String functionKey = PreferenceKeys.getFunctionKey(pageInfo.pageTitle);
                    //获取缓存标识或者配置图默认标识，都要进行缓存
                    boolean check = PreferenceHelper.getBoolean(functionKey, pageInfo.visible);
                    PreferenceHelper.putBoolean(functionKey, check);
                    checkBox.setChecked(check);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Each toggle is saved at once, so the choice holds even if the dialog
                            // is dismissed with the negative action.
                            PreferenceHelper.putBoolean(functionKey, isChecked);
                        }
                    });
                    descriptionContainer.addView(v);

                }
                // The container is shown even if every page entry was skipped, once pageInfos is
                // non-empty.
                descriptionScroll.setVisibility(View.VISIBLE);
            }
        }

        // Built even when uiConfig is null; externalClickListener is handed to the span builder
        // along with the config.
        SpannableStringBuilder builder = PrivacySpanBuilder.buildPrivacyText(getContext(), R.string.pms_privacy_content, uiConfig, externalClickListener);
        // A transparent highlight stops a tapped span from being painted with the selection
        // colour.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(builder);
        // Without LinkMovementMethod, the clickable spans in the privacy text would not respond to
        // taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public void setUiConfig(PrivacyConfig config) {
        // A null config leaves any earlier uiConfig in place.
        if (config != null) {
            this.uiConfig = config.privacyUIConfig;
        }
    }
}
