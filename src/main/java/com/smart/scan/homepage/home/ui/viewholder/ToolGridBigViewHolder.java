/*
 * Fills two large tool cards from the first two features of a HomePageData module. bind hands each
 * card either a feature or null; a feature whose icon is empty but whose background image is set
 * is drawn as a plain background picture by bindSimpleTool, and any other feature gets background,
 * title, description and icon from bindNormalTool. Both cards share parallel arrays indexed 0 and
 * 1, and a click on a card goes to handleItemClick.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import app.feature.category.HomePageData;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.os.AppRuntime;

import java.util.List;

public class ToolGridBigViewHolder extends IViewHolder {

    private TextView[] titles = new TextView[2];
    private TextView[] descs = new TextView[2];
    private ImageView[] icons = new ImageView[2];
    private View[] tools = new View[2];
    private ImageView[] backgrounds = new ImageView[2];

    /**
     * Default background per card: index 1 gets the second drawable, any other index the first; it
     * serves as the Glide placeholder or as the image when no URL is given.
     */
    private int getBackgroundResId(int index) {
        if (index == 1) {
            return R.drawable.icon_big_func_bg_2;
        } else {
            return R.drawable.icon_big_func_bg_1;
        }
    }

    public ToolGridBigViewHolder(@NonNull View itemView) {
        super(itemView);
        tools[0] = itemView.findViewById(R.id.tool_one);
        if (tools[0] != null) {
            titles[0] = tools[0].findViewById(R.id.tv_title);
            descs[0] = tools[0].findViewById(R.id.tv_desc);
            icons[0] = tools[0].findViewById(R.id.iv_icon);
            backgrounds[0] = tools[0].findViewById(R.id.iv_bg);
        }
        tools[1] = itemView.findViewById(R.id.tool_two);
        if (tools[1] != null) {
            titles[1] = tools[1].findViewById(R.id.tv_title);
            descs[1] = tools[1].findViewById(R.id.tv_desc);
            icons[1] = tools[1].findViewById(R.id.iv_icon);
            backgrounds[1] = tools[1].findViewById(R.id.iv_bg);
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
            // With no features both cards get null, which only clears the background click
            // listener.
            bindTool(0, null, false);
            bindTool(1, null, false);
            return;
        }
        // Example: a single feature binds card 0 and sends null to card 1; features after the
        // second are ignored.
        bindTool(0, info.get(0), module.flag);
        if (info.size() > 1) {
            bindTool(1, info.get(1), module.flag);
        } else {
            bindTool(1, null, false);
        }
    }

    private void bindTool(int index, FeaturesInfoEntity it, boolean flag) {
        // A null feature removes the listener from the background view only; the card's texts,
        // images and the listener on tools[index] keep their earlier values.
        if (it == null) {
            backgrounds[index].setOnClickListener(null);
            return;
        }
        // A tool with only a background image is shown as a plain picture
        if (TextUtils.isEmpty(it.getIcon()) && !TextUtils.isEmpty(it.getBgImage())) {
            bindSimpleTool(index, it, flag);
        } else {
            bindNormalTool(index, it, flag);
        }
        // Set after either binding style, so plain picture cards are clickable too.
        tools[index].setOnClickListener(v -> onToolClick(it, flag, v));
    }

    private void onToolClick(FeaturesInfoEntity featuresInfo, boolean isOwnResource, View view) {
        handleItemClick(featuresInfo, isOwnResource);
    }

    private void bindNormalTool(int index, FeaturesInfoEntity it, boolean flag) {
        // flag true takes the background and icon from the feature's resource ids; otherwise both
        // are loaded with Glide, using the per-card background and the default tool drawable as
        // placeholders and as the images when the URL is null.
        if (flag) {
            backgrounds[index].setImageResource(it.getBgImageResId());
        } else {
            int resId = getBackgroundResId(index);
            if (it.getBgImage() != null) {
                Glide.with(AppRuntime.getContext()).load(it.getBgImage())
                        .placeholder(resId)
                        .into(backgrounds[index]);
            } else {
                backgrounds[index].setImageResource(resId);
            }
        }
        titles[index].setVisibility(View.VISIBLE);
        descs[index].setVisibility(View.VISIBLE);
        icons[index].setVisibility(View.VISIBLE);
        // A missing title shows "--" and a missing description an empty string.
        titles[index].setText(it.getTitle() != null ? it.getTitle() : "--");
        descs[index].setText(it.getDesc() != null ? it.getDesc() : "");
        if (flag) {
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
    }

    /**
     * Hides title, description and icon so only the background shows; bindNormalTool makes them
     * visible again when the card is reused for a normal tool.
     */
    private void bindSimpleTool(int index, FeaturesInfoEntity it, boolean flag) {
        // Background loading matches bindNormalTool, including the per-card placeholder.
        if (flag) {
            backgrounds[index].setImageResource(it.getBgImageResId());
        } else {
            int resId = getBackgroundResId(index);
            if (it.getBgImage() != null) {
                Glide.with(AppRuntime.getContext()).load(it.getBgImage())
                        .placeholder(resId)
                        .into(backgrounds[index]);
            } else {
                backgrounds[index].setImageResource(resId);
            }
        }
        titles[index].setVisibility(View.GONE);
        descs[index].setVisibility(View.GONE);
        icons[index].setVisibility(View.GONE);
    }
}
