/*
 * Shows a category heading over a four-column grid of feature items taken from a HomePageData
 * module. bind uses the first feature's category as the heading and builds a fresh
 * BaseQuickAdapter over the whole feature list, and each item click goes back to the outer
 * holder's handleItemClick with module.flag.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import app.feature.category.HomePageData;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.os.AppRuntime;

import java.util.List;

public class FourGridWithTitleViewHolder extends IViewHolder {

    private TextView categoryText;
    private RecyclerView toolsList;

    public FourGridWithTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        categoryText = itemView.findViewById(R.id.tv_category);
        toolsList = itemView.findViewById(R.id.rv_tools);
    }

    private void bindTools(List<FeaturesInfoEntity> tools, boolean flag) {
        // A new GridLayoutManager and adapter are created on every bind, so the grid holds no
        // state from an earlier module.
        toolsList.setLayoutManager(new GridLayoutManager(activity, 4));
        toolsList.setAdapter(new BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(
                R.layout.item_feature_top_icon_bottom_text, tools) {
            private void onItemClick(FeaturesInfoEntity feature, boolean flag, View view) {
                FourGridWithTitleViewHolder.this.handleItemClick(feature, flag);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder holder, FeaturesInfoEntity feature) {
                holder.setText(R.id.tv_title, feature.getTitle());
                ImageView icon = holder.getView(R.id.iv_icon);
                if (flag) {
                    icon.setImageResource(feature.getResId());
                } else {
                    if (feature.getIcon() != null) {
                        Glide.with(AppRuntime.getContext()).load(feature.getIcon())
                                .placeholder(R.drawable.home_tools_default)
                                .into(icon);
                    } else {
                        icon.setImageResource(R.drawable.home_tools_default);
                    }
                }
                holder.getView(R.id.item_root).setOnClickListener(view -> onItemClick(feature, flag, view));
            }
        });
    }

    @Override
    public void bind(Object data) {
        if (!(data instanceof HomePageData)) {
            return;
        }
        HomePageData module = ((HomePageData) data);
        List<FeaturesInfoEntity> features = module.features;
        if (features == null || features.size() == 0) {
            return;
        }
        final boolean flag = module.flag;
        // The heading comes from the first feature only; the list is non-empty at this point, so
        // get(0) does not throw.
        categoryText.setText(features.get(0).getCategory());
        bindTools(features, flag);
    }
}
