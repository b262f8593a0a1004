/*
 * Models one bottom-navigation tab: it holds the tab's type, colors, icon URLs, badge flag and an
 * optional statistic builder, builds the tab's view on demand and keeps that view in step with
 * later selection and badge changes. Configuration must be set before createView, because the view
 * reads colors, badge text and selection once while it is inflated. After that, setTabSelected and
 * setBadgeCount update the views already held. createFragment maps the type string to a fragment
 * and stores it, so getFragment and isEditable can use it later.
 */
package bottombar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.smart.scan.R;
import com.smart.scan.homepage.document.view.DocumentFragment;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.homepage.tab.TabItem;
import com.smart.scan.homepage.tool.ToolFragment;
import com.smart.scan.homepage.tutorial.TutorialFragment;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.smart.scan.homepage.wrongnotes.ui.WrongNotesFragment;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.ui.drawable.TabRippleDrawable;
import com.smart.scan.library.util.DisplayUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.utils.imageloader.GlideImageLoader;

public class BottomTabItem extends TabItem {

    /**
     * Keys matched by createFragment. TAB_FEATURE has no case there, so it gets the default
     * fragment.
     */
    public static final String TAB_MINE = "mine";
    public static final String TAB_HOME = "home";
    public static final String TAB_TOOL = "tool";
    public static final String TAB_DOCUMENT = "document";
    public static final String TAB_TEACH = "teach";
    public static final String TAB_WRONG_NOTES = "wrongnotes";
    public static final String TAB_FEATURE = "feature";

    /**
     * Stored even before a view exists; createView applies it when the view is built.
     */
    private boolean selected;
    private boolean checkable;
    private boolean hasBadge;

    private String deeplink;
    private View tabView;
    private TextView titleView;
    private ImageView iconView;
    private TextView badgeView;
    private ColorStateList textColors;
    /**
     * Null means no badge. setBadgeCount stores it so a view built later still shows the count.
     */
    private String badgeText;
    private String normalIconUrl;
    private String selectedIconUrl;
    /**
     * Used whenever either icon URL is empty. setImageResource unboxes it, so it must be non-null
     * in that case.
     */
    private Integer fallbackIcon;
    private Fragment fragment;
    private StatisticEvent.Builder statistic;

    private String tabType;

    private Integer defaultTabIcon = R.drawable.selector_bottombar_scan;

    public @ColorRes
    Integer normalColorRes = R.color.bottom_tab_normal_color;
    public @ColorRes
    Integer selectedColorRes = R.color.bottom_tab_select_color;
    public @DrawableRes
    int badgeBackgroundRes = R.drawable.public_point_bg;
    /**
     * -1 marks the color as unset. createNormalView then resolves both colors from the resource
     * ids.
     */
    public @ColorInt
    int normalColor = -1;
    public @ColorInt
    int selectedColor = -1;
    private boolean useBigImage = false;

    /**
     * Both branches inflate the same layout without attaching it. Only a badged tab keeps a
     * badgeView, so showRedDot and setBadgeCount do nothing visible on other tabs.
     */
    private void createNormalView(ViewGroup parent) {
        if (hasBadge) {
            tabView = LayoutInflater.from(AppRuntime.getContext()).inflate(R.layout.bottombaritem, parent, false);
            badgeView = tabView.findViewById(R.id.countview);
            if (badgeText != null) {
                badgeView.setText(badgeText);
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBackgroundResource(badgeBackgroundRes);
            }
        } else {
            tabView = LayoutInflater.from(AppRuntime.getContext()).inflate(R.layout.bottombaritem, parent, false);
        }
        ViewCompat.setBackground(tabView, new TabRippleDrawable());
        titleView = tabView.findViewById(R.id.bottomtext);
        iconView = tabView.findViewById(R.id.bottom_img);
        // If only one color is set, both are replaced from resources, so a partial setting is
        // dropped.
        if (normalColor == -1 || selectedColor == -1) {
            normalColor = AppRuntime.getContext().getResources().getColor(normalColorRes);
            selectedColor = AppRuntime.getContext().getResources().getColor(selectedColorRes);
        }
        // The first matching state set wins. For a selected, unpressed tab the first row fails
        // because it requires not selected, and the second fails because it requires pressed. The
        // third row matches and gives selectedColor. A pressed tab gets selectedColor through the
        // second row.
        textColors = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected}
        }, new int[]{
                normalColor,
                selectedColor,
                selectedColor
        });
        titleView.setTextColor(textColors);
        titleView.setSelected(selected);
        loadIcon(selected);
        iconView.setSelected(selected);
        titleView.setText(getTitle());
        // The view carries this item as its tag, so code that holds only the view can get the tab
        // back.
        tabView.setTag(this);
    }

    /**
     * The big-image layout has no title or badge views. titleView and badgeView stay null, so
     * setBadgeCount on a badged big-image tab only stores the badge text.
     */
    private void createBigImageView(ViewGroup parent) {
        tabView = LayoutInflater.from(AppRuntime.getContext()).inflate(R.layout.bottombaritem_big_img, parent, false);
        ViewCompat.setBackground(tabView, new TabRippleDrawable());
        iconView = tabView.findViewById(R.id.bottom_img);
        loadIcon(selected);
        iconView.setSelected(selected);
        tabView.setTag(this);
    }

    /**
     * Remote icons are used only when both URLs are present; otherwise the fallback resource is
     * shown. Each state uses its own drawable as both placeholder and error image.
     */
    private void loadIcon(boolean isSelected) {
        if (TextUtils.isEmpty(normalIconUrl) || TextUtils.isEmpty(selectedIconUrl)) {
            iconView.setImageResource(fallbackIcon);
        } else if (isSelected) {
            GlideImageLoader.loadUrlWithPlaceholder(AppRuntime.getContext(), iconView, selectedIconUrl, R.drawable.tab_ic_graphic_pressed, R.drawable.tab_ic_graphic_pressed, false);
        } else {
            GlideImageLoader.loadUrlWithPlaceholder(AppRuntime.getContext(), iconView, normalIconUrl, R.drawable.tab_ic_graphic_default, R.drawable.tab_ic_graphic_default, false);
        }
    }

    public String getTabType() {
        return tabType;
    }

    /**
     * tabType must be set before this is called, because a switch on a null String throws
     * NullPointerException. Any unlisted value falls back to HomeFragment. Each call makes a new
     * fragment and replaces the stored one.
     */
    @Override
    public Fragment createFragment() {
        Fragment fragment;
        switch (tabType) {
            case TAB_HOME:
                fragment = new HomeFragment();
                break;
            case TAB_DOCUMENT:
                fragment = new DocumentFragment();
                break;
            case TAB_TOOL:
                fragment = new ToolFragment();
                break;
            case TAB_TEACH:
                fragment = new TutorialFragment();
                break;
            case TAB_MINE:
                fragment = new UserFragment();
                break;
            case TAB_WRONG_NOTES:
                fragment = new WrongNotesFragment();
                break;
            default:
                fragment = new HomeFragment();
        }
        setFragment(fragment);
        return fragment;
    }

    /**
     * Builds from the builder's current fields. After showStatistic has run, the action id is
     * "show".
     */
    public StatisticEvent getStatistic() {
        return statistic != null ? statistic.build() : null;
    }

    // Shows or hides a small red dot in the badge view
    public void showRedDot(boolean show) {
        // Only a badged normal-layout tab has a badgeView. Showing the dot resizes the badge to an
        // 8dp square and swaps its background, and that size is not undone here.
        if (hasBadge) {
            View view = badgeView;
            if (view != null) {
                if (show) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = DisplayUtils.dp2px(AppRuntime.getContext(), 8.0F);
                    layoutParams.height = DisplayUtils.dp2px(AppRuntime.getContext(), 8.0F);
                    badgeView.setLayoutParams(layoutParams);
                    badgeView.setBackgroundResource(R.drawable.red_circle_bg);
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getTabName() {
        return tabType;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Overwrites the builder's action id with "show" before building. Any value set through
     * setStatisticPage is lost from then on.
     */
    public StatisticEvent showStatistic() {
        if (statistic != null) {
            statistic.setActionId("show");
            return statistic.build();
        }
        return null;
    }

    public Integer getFallbackIcon() {
        return fallbackIcon;
    }

    /**
     * Must run before the setStatistic methods, which do nothing while the builder is null.
     * Calling it again discards earlier statistic fields.
     */
    public BottomTabItem initStatistic() {
        statistic = new StatisticEvent.Builder();
        return this;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public String getNormalIconUrl() {
        return normalIconUrl;
    }

    /**
     * The text is derived whether or not a view exists. For example, 150 gives "99+", 7 gives "7",
     * and 0 or a negative count gives null, which hides the badge.
     */
    public void setBadgeCount(int count) {
        if (!hasBadge) {
            return;
        }
        if (count > 0) {
            if (count > 99) {
                badgeText = "99+";
            } else {
                badgeText = String.valueOf(count);
            }
        } else {
            badgeText = null;
        }
        if (tabView == null || badgeView == null) {
            return;
        }
        if (badgeText != null) {
            badgeView.setText(badgeText);
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(badgeBackgroundRes);
        } else {
            // The text is reset to "0" while the badge is hidden.
            badgeView.setText(String.valueOf(0));
            badgeView.setVisibility(View.GONE);
        }
    }

    public View getTabView() {
        return tabView;
    }

    /**
     * Each call inflates a new view and replaces the stored view references. The view is not
     * attached, so the caller must add it to a parent.
     */
    public View createView(ViewGroup parent) {
        if (useBigImage) {
            createBigImageView(parent);
        } else {
            createNormalView(parent);
        }
        return tabView;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isBigImage() {
        return useBigImage;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * Returns the result of handleBackPressed for a document or wrong-notes fragment, and false
     * for any other fragment or none.
     */
    public boolean isEditable() {
        Fragment fragment = getFragment();
        if (fragment == null) {
            return false;
        }
        if (fragment instanceof DocumentFragment) {
            return ((DocumentFragment) fragment).handleBackPressed();
        } else if (fragment instanceof WrongNotesFragment) {
            return ((WrongNotesFragment) fragment).handleBackPressed();
        }
        return false;
    }

    public boolean hasBadge() {
        return hasBadge;
    }

    public void setBigImage(boolean useBigImage) {
        this.useBigImage = useBigImage;
    }

    public void setTabType(String tab) {
        this.tabType = tab;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public BottomTabItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public void setFallbackIcon(Integer fallbackIcon) {
        this.fallbackIcon = fallbackIcon;
    }

    public void setHasBadge(boolean hasBadge) {
        this.hasBadge = hasBadge;
    }

    public BottomTabItem setBadgeBackgroundRes(@DrawableRes int resId) {
        this.badgeBackgroundRes = resId;
        return this;
    }

    /**
     * Stores the state even without a view. Otherwise it reloads the icon for the new state and
     * refreshes the title. The title step is skipped for big-image tabs, whose titleView is null.
     */
    public void setTabSelected(boolean selected) {
        this.selected = selected;
        if (tabView == null) {
            return;
        }
        if (iconView != null) {
            iconView.setSelected(selected);
            loadIcon(this.selected);
        }
        if (titleView != null) {
            titleView.setSelected(this.selected);
            titleView.setText(getTitle());
        }
    }

    /**
     * The page string is stored as the builder's action id.
     */
    public BottomTabItem setStatisticPage(String page) {
        if (this.statistic != null) {
            this.statistic.setActionId(page);
        }
        return this;
    }

    /**
     * The target string is stored in the builder's page-name field.
     */
    public BottomTabItem setStatisticTarget(String target) {
        if (this.statistic != null) {
            this.statistic.setPageNameField(target);
        }
        return this;
    }

    /**
     * Used only when createNormalView finds the colors unset, or when setColors fails to parse.
     */
    public BottomTabItem setNormalColorRes(@ColorRes int normalColorRes) {
        this.normalColorRes = normalColorRes;
        return this;
    }

    /**
     * The label string is stored as the builder's type.
     */
    public BottomTabItem setStatisticLabel(String label) {
        if (this.statistic != null) {
            this.statistic.setType(label);
        }
        return this;
    }

    /**
     * Both strings must be non-empty, otherwise the colors stay unchanged. If either string fails
     * Color.parseColor, both colors come from the resource ids. This affects only views built
     * after the call, since the ColorStateList is made in createNormalView.
     */
    public BottomTabItem setColors(String normalColorStr, String selectedColorStr) {
        if (!TextUtils.isEmpty(normalColorStr) && !TextUtils.isEmpty(selectedColorStr)) {
            try {
                normalColor = Color.parseColor(normalColorStr);
                selectedColor = Color.parseColor(selectedColorStr);
            } catch (Exception e) {
                e.printStackTrace();
                normalColor = AppRuntime.getContext().getResources().getColor(normalColorRes);
                selectedColor = AppRuntime.getContext().getResources().getColor(selectedColorRes);
            }
        }
        return this;
    }

    public BottomTabItem setSelectedColorRes(@ColorRes int selectedColorRes) {
        this.selectedColorRes = selectedColorRes;
        return this;
    }

    /**
     * Takes effect on the next loadIcon, which runs when the view is created or on setTabSelected.
     */
    public void setNormalIconUrl(String normalIconUrl) {
        this.normalIconUrl = normalIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }
}
