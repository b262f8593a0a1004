/*
 * Fills a row of four tool cards from the features of a HomePageData module and routes card clicks
 * to the shared handleItemClick. The constructor caches each card's view with its title and icon
 * in parallel arrays indexed 0 to 3, and bind fills card i from feature i.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import app.feature.category.HomePageData;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.os.AppRuntime;

import java.util.List;

public class FourGridViewHolder extends IViewHolder {

    /**
     * The three arrays share indexes: slot i holds card tool_(i+1) and its tv_title and iv_icon
     * children.
     */
    private TextView[] titles = new TextView[4];
    private ImageView[] icons = new ImageView[4];
    private View[] tools = new View[4];

    public FourGridViewHolder(@NonNull View itemView) {
        super(itemView);
        tools[0] = itemView.findViewById(R.id.tool_1);
        if (tools[0] != null) {
            titles[0] = tools[0].findViewById(R.id.tv_title);
            icons[0] = tools[0].findViewById(R.id.iv_icon);
        }
        tools[1] = itemView.findViewById(R.id.tool_2);
        if (tools[1] != null) {
            titles[1] = tools[1].findViewById(R.id.tv_title);
            icons[1] = tools[1].findViewById(R.id.iv_icon);
        }
        tools[2] = itemView.findViewById(R.id.tool_3);
        if (tools[2] != null) {
            titles[2] = tools[2].findViewById(R.id.tv_title);
            icons[2] = tools[2].findViewById(R.id.iv_icon);
        }
        tools[3] = itemView.findViewById(R.id.tool_4);
        if (tools[3] != null) {
            titles[3] = tools[3].findViewById(R.id.tv_title);
            icons[3] = tools[3].findViewById(R.id.iv_icon);
        }
    }

    @Override
    public void bind(Object data) {
        if (!(data instanceof HomePageData)) {
            return;
        }
        HomePageData module = ((HomePageData) data);
        List<FeaturesInfoEntity> info = module.features;
        if (info == null || info.size() == 0) {
            return;
        }
        // Only the first four features are used and cards past the list length are left untouched;
        // with three features, slots 0 to 2 are bound and slot 3 keeps whatever it showed before.
        for (int i = 0; i < 4; i++) {
            if (i < info.size()) {
                bindTool(i, info.get(i), module.flag);
            }
        }
    }

    private void bindTool(int index, FeaturesInfoEntity it, boolean isOwnResource) {
        if (it == null) {
            return;
        }
        titles[index].setText(it.getTitle() != null ? it.getTitle() : "--");
        // When module.flag is true the icon is a local resource id; otherwise the icon URL is
        // loaded with Glide, and a null URL falls back to the default tool drawable.
        if (isOwnResource) {
            icons[index].setImageResource(it.getResId());
        } else {
            if (it.getIcon() != null) {
                Glide.with(AppRuntime.getContext()).load(it.getIcon())
                        .placeholder(R.drawable.home_tools_default)
                        .into(icons[index]);
            } else {
                icons[index].setImageResource(R.drawable.home_tools_default);
            }
        }
        // The lambda captures this feature and flag, so a recycled card opens what it was last
        // bound to.
        tools[index].setOnClickListener(v -> onToolClick(it, isOwnResource, v));
    }

    private void onToolClick(FeaturesInfoEntity featuresInfo, boolean isOwnResource, View view) {
        handleItemClick(featuresInfo, isOwnResource);
    }
}
