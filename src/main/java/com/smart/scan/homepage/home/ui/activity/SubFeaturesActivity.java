/*
 * Shows the sub-features of one feature as a vertical list. openSubFeatures serializes the feature
 * to JSON and routes a deeplink to this activity. onCreate injects the deeplink extras, parses the
 * JSON back and builds the adapter from its sub-features. The useRes flag chooses bundled icons
 * over remote ones, and a tap hands the item to AdEntityHelper and logs a click event.
 */
package com.smart.scan.homepage.home.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.scan.R;
import com.smart.scan.databinding.ActivitySubfeaturesBinding;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.utils.AdEntityHelper;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticSender;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.StatusBarUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.utils.RouterHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/ar/activity/subFeatures")
public class SubFeaturesActivity extends ImmersiveActivity {
    /**
     * Used both as the deeplink parameter name and as the autowired field name, so the two sides
     * of the route stay matched.
     */
    private static final String USE_RES_KEY = "key_use_res";
    private ActivitySubfeaturesBinding binding;
    private BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder> adapter;
    private FeaturesInfoEntity featureEntity;
    @Autowired(name = "deeplink_object_key")
    String deeplinkObject;
    @Autowired(name = USE_RES_KEY)
    String useRes;

    /**
     * Of the three parameters, the injector copies only deeplink_object_key and key_use_res into
     * fields of this activity.
     */
    public static void openSubFeatures(FeaturesInfoEntity featuresInfoEntity,
                                       String useRes,
                                       String vip) {
        Map<String, String> params = new HashMap<>();
        params.put("deeplink_object_key", JsonUtils.toJson(featuresInfoEntity));
        params.put(USE_RES_KEY, useRes);
        params.put("key_check_vip", vip);
        String deeplink = RouterHelper.buildDeeplink("/ar/activity/subFeatures", params);
        RouterHelper.handleDeeplink(deeplink);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        // Must run before the JSON is parsed below, since only this injection fills in
        // deeplinkObject.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);

        applyTransparentStatusBar();
        StatusBarUtils.setTransparentStatusBar(this, false);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_subfeatures);
        // If parsing gives null, no adapter is attached and the list stays empty.
        featureEntity = JsonUtils.fromJson(deeplinkObject, FeaturesInfoEntity.class);
        if (featureEntity != null) {
            updateAdapter(featureEntity.getSubFeatures(), 0);
        }
    }

    /**
     * A refresh of 0 builds and attaches a new adapter over hots, 1 replaces the data of an
     * existing adapter, and any other value only calls onEmptyState. A null or empty list still
     * reaches the refresh branch after onEmptyState runs.
     */
    private void updateAdapter(List<FeaturesInfoEntity> hots, int refresh) {
        if (hots == null || hots.size() == 0) {
            onEmptyState();
        }
        if (refresh == 0) {
            adapter = new BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(R.layout.view_subfeatures_item,
                    hots) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, FeaturesInfoEntity item) {
                    ImageView imageView = helper.getView(R.id.iv_icon);
                    // When useRes equals "1", each item's resource id is shown. Otherwise the
                    // remote icon is loaded, or the default drawable is shown when the item has no
                    // icon.
                    if (TextUtils.equals(useRes, "1")) {
                        helper.setImageResource(R.id.iv_icon, item.getResId());
                    } else {
                        if (item.getIcon() != null) {
                            // Loads with the application context and shows the default drawable
                            // until the image arrives.
                            RequestBuilder<Drawable> requestBuilder = Glide.with(AppRuntime.getContext())
                                    .load(item.getIcon())
                                    .placeholder(R.drawable.home_subfeature_default);
                            requestBuilder.into(imageView);
                        } else {
                            helper.setImageResource(R.id.iv_icon, R.drawable.home_subfeature_default);
                        }
                    }

                    helper.setText(R.id.tv_title, (item.getTitle() != null ? item.getTitle() : "--"));
                    helper.setText(R.id.tv_desc, (item.getDesc() != null ? item.getDesc() : "--"));

                    if (!item.isAvailable()) {
                        helper.setImageResource(R.id.iv_upcoming, R.drawable.home_upcoming);
                        helper.setVisible(R.id.iv_upcoming, true);
                    } else {
                        helper.setVisible(R.id.iv_upcoming, false);
                        if (item.getCorner() != null) {
                            // A corner label that maps to no drawable hides the corner badge.
                            if (cornerResId(item.getCorner()) != 0) {
                                helper.setImageResource(R.id.iv_corner, cornerResId(item.getCorner()));
                                helper.setVisible(R.id.iv_corner, true);
                            } else {
                                helper.setVisible(R.id.iv_corner, false);
                            }
                        } else {
                            helper.setVisible(R.id.iv_corner, false);
                        }
                    }

                    // The last row hides its divider; with three items that is position 2.
                    if (helper.getLayoutPosition() == hots.size() - 1) {
                        helper.setVisible(R.id.bottom_line, false);
                    }
                }
            };
            adapter.setOnItemClickListener((adapter, view, position) ->
                    onItemClick(hots, adapter, view, position));
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(AppRuntime.getContext()));
            binding.recyclerView.setAdapter(adapter);
        } else if (refresh == 1) {
            if (adapter != null) {
                adapter.setNewData(hots);
            }
        } else {
            onEmptyState();
        }
    }

    private void onItemClick(List<FeaturesInfoEntity> hots, BaseQuickAdapter<?, ?> adapter, View view,
                             int position) {
        // Taps that ClickUtils marks as too fast are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (hots == null || hots.size() <= 0 || position < 0 || position >= hots.size()) {
            return;
        }
        FeaturesInfoEntity info = hots.get(position);
        if (info == null) {
            return;
        }
        // The item takes the parent's tab type, so both the ad handler and the click event's page
        // name use the tab of the opened feature.
        if (featureEntity != null) {
            info.setTabType(featureEntity.getTabType());
        }
        AdEntityHelper.onAdClicked(info, this);
        StatisticSender.sendEvent(new StatisticEvent.Builder().setActionId("click")
                .setType(info.getStatisticsType())
                .setPageNameField(info.getTabType()).build());
    }

    private void onEmptyState() {

    }

    /**
     * The match is case-sensitive: only HOT and NEW map to drawables, so "hot", other labels, null
     * and empty all give 0.
     */
    private int cornerResId(String corner) {
        if (TextUtils.isEmpty(corner)) {
            return 0;
        }
        if (corner.equals("HOT")) {
            return R.drawable.home_corner_hot;
        }
        return corner.equals("NEW") ? R.drawable.home_corner_new : 0;
    }
}
