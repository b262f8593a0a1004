/*
 * Shows a tabbed privacy dialog whose ViewPager holds two web pages, loaded from URLs in the
 * config, and a third page of per-function switches when the config lists page infos.
 * setPrivacyConfig must run before initView, because initView recolors the indicator and calls
 * bindViews, which reads the config once to style the buttons, attach the TabPagerAdapter and wire
 * up the tabs. A tab click moves the pager through onClick, and the page listener sends every page
 * change to updateTabStyle, so the tab highlight follows the pager however the page changed.
 * Switch states on the function page are saved through PreferenceHelper, keyed by each page title.
 */
package com.galdetix.permissionsdk.ui.dialog;

import permission.model.PermissionPageInfo;

import permission.dialog.PermissionConfig;

import permission.util.PreferenceKeys;
import permission.util.PreferenceHelper;
import com.smart.scan.library.util.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.bean.PrivacyConfig;

/**
 * Hands its two buttons to AbstractPmsDialog through getPositiveButton and getNegativeButton, and
 * is registered as click listener only on the three tabs.
 */
public class PmsPrivacyTabDialog extends AbstractPmsDialog implements View.OnClickListener {
    public static final String TAG = "PmsPrivacyTabDialog";
    private TextView positiveBtn;
    private TextView negativeBtn;

    private TextView privacyTab;

    private TextView agreementTab;

    private TextView functionTab;

    private ViewPager viewPager;

    /**
     * Underline drawn below the selected tab; initView recolors it when gravity is non-zero.
     */
    private Drawable indicatorDrawable;

    /**
     * Drawn below each unselected tab in place of indicatorDrawable.
     */
    private Drawable indicatorTransDrawable;

    /**
     * Taken from PrivacyConfig.privacyUIConfig and null until setPrivacyConfig supplies one; while
     * it is null, the buttons keep the layout defaults and the pager gets no adapter.
     */
    private PermissionConfig uiConfig;

    /**
     * Text color of the unselected tabs.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;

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
        return R.layout.pms_dialog_privacy_tab_style;
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        viewPager = rootView.findViewById(R.id.viewPager);
        positiveBtn = rootView.findViewById(R.id.pms_positive_btn);
        negativeBtn = rootView.findViewById(R.id.pms_negative_btn);
        privacyTab = rootView.findViewById(R.id.privacyTab);
        agreementTab = rootView.findViewById(R.id.agreenmentTab);
        functionTab = rootView.findViewById(R.id.functionTab);
        // Both indicators are loaded from resources each time the view is created, and the
        // selected one is recolored below before any tab uses it.
        indicatorDrawable = getResources().getDrawable(R.drawable.pms_privacy_tab_indicator);
        indicatorTransDrawable = getResources().getDrawable(R.drawable.pms_privacy_tab_indicator_trans);
        if (uiConfig != null) {
            int gravity = uiConfig.gravity;
            // Zero gravity means no override, and only a GradientDrawable is recolored; any other
            // drawable type keeps its resource color.
            if (gravity != 0 && indicatorDrawable instanceof GradientDrawable) {
                ((GradientDrawable) indicatorDrawable).setColor(gravity);
            }
        }
        // Must come after all the findViewById calls, because bindViews dereferences every view
        // field.
        bindViews();
    }

    private void bindViews() {
        // Without a config nothing below runs: the buttons keep their layout text and style, the
        // pager has no adapter and tab clicks have no effect.
        if (uiConfig == null) {
            return;
        }

        if (!TextUtils.isEmpty(uiConfig.confirmText)) {
            positiveBtn.setText(uiConfig.confirmText);
        }

        if (uiConfig.buttonColor != 0) {
            positiveBtn.setTextColor(uiConfig.buttonColor);
        }

        // A non-zero width goes to ViewUtils.applyBackground. Otherwise a drawable is built from
        // height and textColor, and height defaults to a fixed color that is written back into the
        // shared config object.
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

        // The negative button is made visible only here; when cancelable is false, its visibility
        // stays as the layout sets it.
        if (uiConfig.cancelable) {
            negativeBtn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(uiConfig.cancelText)) {
                negativeBtn.setText(uiConfig.cancelText);
            }
            if (uiConfig.style != 0) {
                negativeBtn.setTextColor(uiConfig.style);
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
        // Uses the same test as TabPagerAdapter.getCount, so the function tab is shown exactly
        // when a third page exists.
        functionTab.setVisibility(hasFunctionItems(uiConfig) ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new TabPagerAdapter(uiConfig));
        // Keeps the tab styling in step with swipes as well as with tab clicks.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener does not fire for the initial page, so the first tab is styled here
        // directly.
        updateTabStyle(0);
        privacyTab.setOnClickListener(this);
        agreementTab.setOnClickListener(this);
        functionTab.setOnClickListener(this);
    }

    /**
     * Keeps only privacyUIConfig, and a null argument leaves the earlier config in place. It has
     * an effect only when called before initView.
     */
    public void setPrivacyConfig(PrivacyConfig privacyConfig) {
        if (privacyConfig != null) {
            uiConfig = privacyConfig.privacyUIConfig;
        }
    }

    /**
     * Maps each tab to its page index with a smooth scroll; the page listener then restyles the
     * tabs.
     */
    @Override
    public void onClick(View v) {
        if (v == privacyTab) {
            viewPager.setCurrentItem(0, true);
        } else if (v == agreementTab) {
            viewPager.setCurrentItem(1, true);
        } else if (v == functionTab) {
            viewPager.setCurrentItem(2, true);
        }
    }

    /**
     * Gives the selected tab the gravity color, or the fixed fallback color when gravity is 0,
     * plus indicatorDrawable. The other tabs get DEFAULT_TEXT_COLOR and indicatorTransDrawable.
     * For example, position 1 highlights agreementTab only, and positions outside 0 to 2 change
     * nothing.
     */
    private void updateTabStyle(int position) {
        if (uiConfig == null) {
            return;
        }
        int selectedColor = uiConfig.gravity != 0 ? uiConfig.gravity : Color.parseColor("#FF3097FD");
        switch (position) {
            case 0:
                privacyTab.setTextColor(selectedColor);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorDrawable);
                agreementTab.setTextColor(DEFAULT_TEXT_COLOR);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorTransDrawable);
                functionTab.setTextColor(DEFAULT_TEXT_COLOR);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorTransDrawable);
                break;
            case 1:
                privacyTab.setTextColor(DEFAULT_TEXT_COLOR);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorTransDrawable);
                agreementTab.setTextColor(selectedColor);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorDrawable);
                functionTab.setTextColor(DEFAULT_TEXT_COLOR);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorTransDrawable);
                break;
            case 2:
                privacyTab.setTextColor(DEFAULT_TEXT_COLOR);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorTransDrawable);
                agreementTab.setTextColor(DEFAULT_TEXT_COLOR);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorTransDrawable);
                functionTab.setTextColor(selectedColor);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorDrawable);
                break;
            default:
                break;
        }
    }

    /**
     * True only for a non-null config with a non-empty pageInfos list; the dialog and the adapter
     * both use it, so the tab and the page count agree.
     */
    private static boolean hasFunctionItems(PermissionConfig uiConfig) {
        return uiConfig != null && uiConfig.pageInfos != null && uiConfig.pageInfos.size() > 0;
    }

    /**
     * Static, so it holds no reference to the dialog and reads only the config passed to it.
     */
    static class TabPagerAdapter extends PagerAdapter {
        PermissionConfig config;

        public TabPagerAdapter(PermissionConfig uiConfig) {
            config = uiConfig;
        }

        /**
         * Page 0 loads the URL in negativeText and page 1 the URL in footerText, each in a new
         * WebView; page 2 is the function list. The returned view also serves as the page's key
         * object.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = null;
            switch (position) {
                case 0:
                    WebView privacyWebView = createWebPage(container.getContext());
                    if (privacyWebView != null && config != null) {
                        privacyWebView.loadUrl(config.negativeText);
                    }
                    itemView = privacyWebView;
                    break;
                case 1:
                    WebView agreementWebView = createWebPage(container.getContext());
                    if (agreementWebView != null && config != null) {
                        agreementWebView.loadUrl(config.footerText);
                    }
                    itemView = agreementWebView;
                    break;
                case 2:
                    itemView = buildFunctionPage(container.getContext());
                    break;
                default:
                    break;
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The identity check works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }

        @Override
        public int getCount() {
            return hasFunctionItems(config) ? 3 : 2;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Once the view is removed, the pager rebuilds the page later through instantiateItem,
            // which creates a new WebView and loads its URL again.
            container.removeView((View) object);
        }

        /**
         * Builds a WebView with zoom and scrollbars turned off; its client cancels any load that
         * hits an SSL error rather than proceeding.
         */
        private WebView createWebPage(Context context) {
            if (context == null) {
                return null;
            }
            WebView webView = new WebView(context);
            webView.getSettings().setSupportZoom(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
            return webView;
         }

        /**
         * Builds a vertical list with 25dp padding on the top and sides and none at the bottom. It
         * adds one inflated row for each page info that is non-null and has a title, and skips the
         * rest.
         */
        private View buildFunctionPage(Context context) {
            if (context == null) {
                return null;
            }
            LinearLayout rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            int padding = ViewUtils.dp2px(context, 25);
            rootView.setPadding(padding, padding, padding, 0);

            if (config != null && config.pageInfos != null && config.pageInfos.size() > 0) {
                // Becomes true after the first row is added, so only that row hides its divider;
                // skipped entries do not count.
                boolean firstDivider = false;
                for (PermissionPageInfo pageInfo : config.pageInfos) {
                    if (pageInfo == null || TextUtils.isEmpty(pageInfo.pageTitle)) {
                        continue;
                    }
                    LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_pms_function_description_tab, null);
                    View contentLayout = itemLayout.findViewById(R.id.mainLayout);
                    ImageView functionImage = itemLayout.findViewById(R.id.functionImage);
                    TextView functionName = itemLayout.findViewById(R.id.functionName);
                    TextView functionDes = itemLayout.findViewById(R.id.functionDes);
                    CheckBox swtFunction = itemLayout.findViewById(R.id.functionSwitch);
                    View divider = itemLayout.findViewById(R.id.pms_per_divider);
                    // pageContent fills the name and buttonText the description; an empty value
                    // leaves the layout's text in place.
                    if (!TextUtils.isEmpty(pageInfo.pageContent)) {
                        functionName.setText(pageInfo.pageContent);
                    }
                    if (!TextUtils.isEmpty(pageInfo.buttonText)) {
                        functionDes.setText(pageInfo.buttonText);
                    }
                    if (pageInfo.pageIcon != null) {
                        functionImage.setImageDrawable(pageInfo.pageIcon);
                    }
                    if (!firstDivider) {
                        divider.setVisibility(View.GONE);
                        firstDivider = true;
                    }

                    Drawable mainContainerBg = context.getResources().getDrawable(R.drawable.pms_function_item_bg);
                    // The row keeps its resource background unless gravity is non-zero and the
                    // drawable is a GradientDrawable; in that case it gets a 1dp stroke in that
                    // color.
                    if (config.gravity != 0 && mainContainerBg instanceof GradientDrawable) {
                        ((GradientDrawable) mainContainerBg).setStroke(ViewUtils.dp2px(context, 1), config.gravity);
                        contentLayout.setBackground(mainContainerBg);
                    }
                    // The switch state is keyed by pageTitle, so two entries with the same title
                    // share one stored value.
                    final String key = PreferenceKeys.getFunctionKey(pageInfo.pageTitle);
                    // Reads the stored choice, falling back to visible, and writes it back so the
                    // key exists from the first display. For example, with nothing stored and
                    // visible true, true is saved and the switch shows checked.
                    boolean checked = PreferenceHelper.getBoolean(key, pageInfo.visible);
                    PreferenceHelper.putBoolean(key, checked);
                    // The checked state is set before the listener is attached, so this initial
                    // value does not trigger the listener.
                    swtFunction.setChecked(checked);
                    swtFunction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Each toggle is saved at once; there is no separate save step.
                            PreferenceHelper.putBoolean(key, isChecked);
                        }
                    });
                    rootView.addView(itemLayout);
                }
            }
            return rootView;
        }
    }
}
