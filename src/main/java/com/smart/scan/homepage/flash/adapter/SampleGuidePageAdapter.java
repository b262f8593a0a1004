/*
 * Supplies ViewPager pages for a list of GuidePage items. Each page is one inflated layout, filled
 * with the title, description and image of the matching item. The pager calls getCount to learn
 * the page range, instantiateItem to build and attach a page, isViewFromObject to match the
 * returned key to its view, and destroyItem to detach it. The page view itself serves as the key
 * object.
 */
package com.smart.scan.homepage.flash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.smart.scan.R;
import com.smart.scan.homepage.flash.model.GuidePage;

import java.util.List;

public class SampleGuidePageAdapter extends PagerAdapter {
    private Context context;
    private List<GuidePage> guidePages;

    /**
     * Holds one slot per guide page and is allocated only for a non-empty list. instantiateItem
     * checks a slot before inflating a new page.
     */
    private FrameLayout[] layouts;

    public SampleGuidePageAdapter(Context context, List<GuidePage> guidePages) {
        this.context = context;
        this.guidePages = guidePages;

        // With a null or empty list the array stays null, so instantiateItem returns early for
        // every position.
        if (this.guidePages != null && this.guidePages.size() > 0) {
            layouts = new FrameLayout[this.guidePages.size()];
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes the addView
        // done there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return guidePages == null ? 0 : guidePages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A missing context, or a position outside either the array or the list, yields no page.
        if (layouts == null || position >= layouts.length || position < 0 || context == null || guidePages == null || position >= guidePages.size()) {
            return null;
        }

        GuidePage page = guidePages.get(position);
        if (page == null) {
            return null;
        }

        // Nothing stores into layouts, so this slot stays null and a fresh
        // page is inflated every time.
        FrameLayout itemView = layouts[position];
        if (itemView != null) {
            container.addView(itemView);
        } else {
            // The layout is inflated with attachToRoot false so the view can be added explicitly
            // below. Its root must be a FrameLayout, or the cast throws.
            itemView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_guide_item, container, false);
            container.addView(itemView);

            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            TextView tvDesc = itemView.findViewById(R.id.tv_desc);
            ImageView ivIcon = itemView.findViewById(R.id.iv_guide);
            tvTitle.setText(page.getTitle());
            tvDesc.setText(page.getDesc());
            ivIcon.setImageResource(page.getImageRes());
        }
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the very view it added to the
        // container.
        return view == object;
    }
}
