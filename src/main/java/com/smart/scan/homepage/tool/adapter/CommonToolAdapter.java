/*
 * Base RecyclerView adapter for the tool list, with all rows kept in one flat items list that
 * subclasses fill in addContent after setData clears it. View types come from the item itself: the
 * status of a HomePageData, 6 for a String title, and 1 for anything else. onCreateViewHolder maps
 * each type to a holder, with type 0 built by the subclass. getItemCount adds one position beyond
 * the items, which gets type 1 and is never bound. addBanners and sortByCategory are helpers that
 * subclasses can call while building rows.
 */
package com.smart.scan.homepage.tool.adapter;

import app.feature.category.HomePageData;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.TitleViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommonToolAdapter extends RecyclerView.Adapter<IViewHolder> {
    /**
     * Holds HomePageData rows, String titles and the plain Object that follows a banner; every
     * position is read through it.
     */
    protected final ArrayList<Object> items;
    protected static final int TYPE_HEADER = 0;
    /**
     * -1 means no banner row; addBanners sets it to the index of the banner row.
     */
    protected int bannerPosition = -1;
    private FragmentActivity activity;

    public CommonToolAdapter(FragmentActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * Example: a HomePageData with status 2 gives type 2 (banner), the String "Tools" gives 6
     * (title), the Object after a banner gives 1, and the extra position equal to items.size()
     * also gives 1.
     */
    private int resolveViewType(int position) {
        if (position < 0) {
            return 1;
        }
        if (position < items.size()) {
            if (items.get(position) instanceof HomePageData) {
                return ((HomePageData) (items.get(position))).status;
            } else if (items.get(position) instanceof String) {
                return 6;
            }
        }

        return 1;
    }

    /**
     * Groups features by category, keeping categories in order of first appearance and features in
     * their original order within each group. Example: x(A), y(B), z(A), w(null) become x, z, y,
     * w. A null or empty list is left as it is.
     */
    protected void sortByCategory(List<FeaturesInfoEntity> features) {
        if (features != null && !features.isEmpty()) {
            List<String> categoryList = new ArrayList<>();
            Map<String, List<FeaturesInfoEntity>> itemArrayMap = new HashMap<>();

            for (int i = 0; i < features.size(); i++) {
                FeaturesInfoEntity entity = features.get(i);
                // TextUtils.isEmpty treats null and "" alike, so features with no category share
                // one group keyed by "".
                String category = TextUtils.isEmpty(entity.getCategory()) ? "" : entity.getCategory();
                if (!categoryList.contains(category)) {
                    categoryList.add(category);
                }

                List<FeaturesInfoEntity> entityList = itemArrayMap.get(category);
                if (entityList == null) {
                    entityList = new ArrayList<>();
                }
                entityList.add(entity);
                itemArrayMap.put(category, entityList);
            }

            List<FeaturesInfoEntity> newList = new ArrayList<>();
            for (String category : categoryList) {
                List<FeaturesInfoEntity> entityList = itemArrayMap.get(category);
                if (entityList != null && !entityList.isEmpty()) {
                    newList.addAll(entityList);
                }
            }

            // The passed list is rewritten in place, so callers holding it see the new order.
            features.clear();
            features.addAll(newList);
        }
    }

    /**
     * Hook that subclasses override to add rows; in this class it adds nothing, so items stays
     * empty after setData.
     */
    protected void addContent(HomeInfoEntity rawData, ToolInfoEntity toolInfo) {

    }

    /**
     * rawData is non-null here because setData checks it; the banners come from HomeDataProvider,
     * and rawData only supplies the local flag.
     */
    protected void addBanners(HomeInfoEntity rawData) {
        List<BannersInfoEntity> bannersInfoEntities = HomeDataProvider.getBanners();
        if (bannersInfoEntities == null || bannersInfoEntities.size() == 0) {
            return;
        }
        HomePageData bannerHomePageData = new HomePageData();
        bannerHomePageData.banners = bannersInfoEntities;
        // Status 2 is the view type that onCreateViewHolder turns into a BannerViewHolder.
        bannerHomePageData.status = 2;
        bannerHomePageData.flag = rawData.isUseLocal();
        items.add(bannerHomePageData);
        // Recorded before the next item is appended, so it points at the banner itself.
        bannerPosition = items.size() - 1;
        // The plain Object resolves to view type 1 and is shown with a NormalViewHolder.
        items.add(new Object());
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    @NonNull
    abstract IViewHolder createHeaderViewHolder(@NonNull ViewGroup parent);


    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 comes from the subclass, 2 is a banner, 13 a VIP entry and 6 a title; any other
        // type, including 1, gets a normal holder. Every holder receives the activity and the
        // "tool" tab type.
        IViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            viewHolder = createHeaderViewHolder(parent);
        } else if (viewType == 2) {
            viewHolder = new BannerViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout__banner_item, parent, false));
        } else if (viewType == 13) {
            viewHolder = new VipEntryViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_vip_entry, parent, false));
        } else if (viewType == 6) {
            viewHolder = new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_title_item, parent, false));
        } else {
            viewHolder = new NormalViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_normal_item, parent, false));
        }
        viewHolder.setActivity(activity);
        viewHolder.setTabType("tool");
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
        // Positions outside items, such as the extra last position, and null items leave the
        // holder unbound.
        if (holder != null && position >= 0 && position < items.size()) {
            Object item = items.get(position);
            if (item == null) {
                return;
            }
            holder.bind(item);
        }
    }

    public void setData(HomeInfoEntity rawData, ToolInfoEntity toolInfo) {
        // Null or invalid home info leaves the existing rows as they are, so a following
        // notifyDataSetChanged redraws the old list.
        if (rawData == null || !rawData.valid()) {
            return;
        }
        items.clear();
        addContent(rawData, toolInfo);
    }

    @Override
    public int getItemCount() {
        // One more than the number of items; the last position has no item behind it.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

}
