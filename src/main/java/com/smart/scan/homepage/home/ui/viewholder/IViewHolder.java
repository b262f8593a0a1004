/*
 * Base class for the home page list holders: subclasses fill their views in bind from an untyped
 * item, and the class holds the tab name and activity that click handling needs. handleItemClick,
 * used by the tool holders, opens a sub-feature screen when the feature has children and otherwise
 * passes it to AdEntityHelper, then sends a click event tagged with the tab.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity;
import com.smart.scan.homepage.home.utils.AdEntityHelper;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticSender;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.UrlUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class IViewHolder extends RecyclerView.ViewHolder {
    /**
     * View type codes; the constants skip 10.
     */
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_7 = 7;
    public static final int VIEW_TYPE_8 = 8;
    public static final int VIEW_TYPE_9 = 9;
    public static final int VIEW_TYPE_11 = 11;
    public static final int VIEW_TYPE_12 = 12;
    public static final int VIEW_TYPE_13 = 13;

    /**
     * Set from outside through setTabType and setActivity; both are null until then and are passed
     * on as they are to clicks and statistics.
     */
    protected String tabType;
    protected FragmentActivity activity;

    public IViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
    }

    public abstract void bind(Object o);

    /**
     * Maps a corner label to a drawable: exactly "HOT" or "NEW" (case-sensitive) give their badge,
     * while null, empty or any other text gives 0.
     */
    protected int getCornerResId(String cornerType) {
        if (TextUtils.isEmpty(cornerType)) return 0;
        if (cornerType.equals("HOT")) return R.drawable.home_corner_hot;
        if (cornerType.equals("NEW")) return R.drawable.home_corner_new;
        return 0;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void handleItemClick(FeaturesInfoEntity features, boolean isOwnResource) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (features == null) {
            return;
        }
        List<FeaturesInfoEntity> subFeatures = features.getSubFeatures();
        // The tab is stored on the feature before branching, so both the sub-feature screen and
        // AdEntityHelper receive it.
        features.setTabType(tabType);
        if (subFeatures != null && subFeatures.size() > 0) {
            // The own-resource flag travels as the string "1" or "0" (key_use_res), along with
            // the key_check_vip parameter taken from the feature link.
            SubFeaturesActivity.openSubFeatures(features, isOwnResource ? "1" : "0",
                    UrlUtils.getQueryParam(features.getLink(), "key_check_vip"));
        } else {
            AdEntityHelper.onAdClicked(features, activity);
        }
        // The click event is sent on both paths, with an empty type when the feature's statistics
        // type is null or empty.
        StatisticSender.sendEvent(new StatisticEvent.Builder()
                .setActionId("click")
                .setType(TextUtils.isEmpty(features.getStatisticsType()) ? "" : features.getStatisticsType())
                .setPageNameField(tabType)
                .build());
    }

}
