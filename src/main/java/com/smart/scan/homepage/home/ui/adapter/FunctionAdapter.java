/*
 * Builds the ordered row list for the home screen's RecyclerView from a HomeInfoEntity and maps
 * each row to a view holder. updateItems first has groupFeatures sort the features by style into
 * one list per layout, pairing the unstyled ones. It then wraps each group in HomePageData entries
 * whose status doubles as the view type, and adds banners, a String title and plain Object entries
 * depending on the build. resolveViewType reads that status back, onCreateViewHolder picks a
 * holder and layout for it, and onBindViewHolder hands the entry to the holder.
 */
package com.smart.scan.homepage.home.ui.adapter;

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
import com.smart.scan.homepage.home.ui.viewholder.FourGridViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.FourGridWithTitleViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.GridListViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.LeftOneRightTwoViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.TitleViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridBigViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridViewHolder;
import com.smart.scan.platform.MPlatform;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FunctionAdapter extends RecyclerView.Adapter<IViewHolder> {
    // items包含功能类型icon和图片banner
    private final ArrayList<Object> items;
    /**
     * Used to inflate every row layout and handed to each created holder.
     */
    private FragmentActivity activity;
    /**
     * Stays -1 until updateItems adds a banner entry, then holds that entry's index in items;
     * HomeFragment reads it to find the banner's view.
     */
    private int bannerPosition = -1;

    public FunctionAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    public int getBannerPosition(){
        return bannerPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * A HomePageData entry yields its status, a String yields 6 (the title row), and any other
     * object or an out-of-range position yields 1, which onCreateViewHolder sends to its
     * NormalViewHolder fallback.
     */
    private int resolveViewType(int position) {
        if (position >= 0 && position < items.size()) {
            if (items.get(position) instanceof HomePageData) {
                return ((HomePageData) items.get(position)).status;
            } else if (items.get(position) instanceof String) {
                return 6;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull IViewHolder holder, int position) {
        // getItemCount reports one more position than items holds, so the last position stops here
        // with nothing bound.
        if (holder == null || position < 0 || position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        if (item == null) {
            return;
        }
        // Plain Object entries reach here too and are bound to a NormalViewHolder, since their
        // type resolves to 1.
        holder.bind(item);
    }

    /**
     * Rebuilds items in a fixed order: optional top banner, big pair, four-grid rows, optional
     * banner, left-one-right-two row, category blocks, then the title and common rows. The caller
     * must notify the adapter afterwards.
     */
    public void updateItems(HomeInfoEntity homeInfo) {
        // Returns before clearing, so a null or invalid entity leaves the previous rows in place.
        if (homeInfo == null || !homeInfo.valid()) {
            return;
        }
        items.clear();
        List<FeaturesInfoEntity> featuresInfoEntities = homeInfo.getFeatures();
        List<FeaturesInfoEntity> leftOneRightTwo = new ArrayList<>();
        List<Object> commonItems = new ArrayList<>();
        List<FeaturesInfoEntity> bigTopFeatures = new ArrayList<>();
        List<FeaturesInfoEntity> fourGridFeatures = new ArrayList<>();
        List<FeaturesInfoEntity> fourGridWithTitle = new ArrayList<>();
        List<FeaturesInfoEntity> gridListFeatures = new ArrayList<>();
        groupFeatures(homeInfo, featuresInfoEntities, bigTopFeatures, fourGridFeatures, fourGridWithTitle, leftOneRightTwo, gridListFeatures, commonItems);
        // The homework build places its banner at the very top of the list.
        if (MPlatform.isHomeworkBuild()) {
            List<BannersInfoEntity> bannersInfoEntities = HomeDataProvider.getBanners();
            if (bannersInfoEntities != null && bannersInfoEntities.size() != 0) {
                HomePageData homePageData = new HomePageData();
                homePageData.banners = bannersInfoEntities;
                homePageData.status = 2;
                homePageData.flag = homeInfo.isUseLocal();
                items.add(homePageData);
                bannerPosition = items.size() - 1;
                // Each banner is followed by a plain Object entry, which renders as a type-1
                // NormalViewHolder row.
                items.add(new Object());
            }
        }
        // Only the first two style-1 features are shown; with fewer than two, no big row is added.
        if (bigTopFeatures.size() >= 2) {
            HomePageData homePageData = new HomePageData();
            homePageData.features = new ArrayList<>();
            homePageData.features.add(bigTopFeatures.get(0));
            homePageData.features.add(bigTopFeatures.get(1));
            homePageData.status = 4;
            homePageData.flag = homeInfo.isUseLocal();
            items.add(homePageData);
        }
        // Rows of four; the last row takes the remainder (10 features give rows of 4, 4 and 2), so
        // no configured card is dropped.
        int fourGridSize = fourGridFeatures.size();
        if (fourGridSize > 0) {
            for (int i = 0; i < (fourGridSize + 3) / 4; i++) {
                HomePageData homePageData = new HomePageData();
                homePageData.features = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    if (i * 4 + j < fourGridSize) {
                        // Features are filled in order, so index j always equals the current size
                        // and this call appends.
                        homePageData.features.add(j, fourGridFeatures.get(i * 4 + j));
                    }
                }
                homePageData.status = 8;
                homePageData.flag = homeInfo.isUseLocal();
                items.add(homePageData);
            }
        }
        // Builds other than cloud master and homework put the banner below the four-grid rows; the
        // cloud master build gets no banner.
        if (!MPlatform.isCloudMasterBuild() && !MPlatform.isHomeworkBuild()) {
            List<BannersInfoEntity> bannersInfoEntities = HomeDataProvider.getBanners();
            if (bannersInfoEntities != null && bannersInfoEntities.size() != 0) {
                HomePageData homePageData = new HomePageData();
                homePageData.banners = bannersInfoEntities;
                homePageData.status = 2;
                homePageData.flag = homeInfo.isUseLocal();
                items.add(homePageData);
                bannerPosition = items.size() - 1;
                items.add(new Object());
            }
        }
        // The row is added only with exactly three style-5 features; any other count drops them
        // all.
        if (leftOneRightTwo.size() == 3) {
            HomePageData homePageData = new HomePageData();
            homePageData.features = new ArrayList<>(leftOneRightTwo);
            homePageData.status = 12;
            homePageData.flag = homeInfo.isUseLocal();
            items.add(homePageData);
        }
        // Goes into commonItems after the pair rows from groupFeatures, so it shows below them
        // under the title.
        if (gridListFeatures.size() > 0) {
            HomePageData homePageData = new HomePageData();
            homePageData.features = new ArrayList<>(gridListFeatures);
            homePageData.status = 11;
            homePageData.flag = homeInfo.isUseLocal();
            commonItems.add(homePageData);
        }
        int fourGridWithTitleSize = fourGridWithTitle.size();
        if (fourGridWithTitleSize > 0) {
            String category = null;
            HomePageData homePageData = null;
            // A new block starts whenever a non-empty category differs from the current one, and
            // the previous block is added first. Features with an empty category join the current
            // block. For example, categories A, A, B and empty give the blocks [A, A] and [B,
            // empty].
            for (int i = 0; i < fourGridWithTitleSize; i++) {
                FeaturesInfoEntity featuresInfoEntity = fourGridWithTitle.get(i);
                if (!TextUtils.isEmpty(featuresInfoEntity.getCategory()) && !TextUtils.equals(featuresInfoEntity.getCategory(), category)) {
                    if (homePageData != null) {
                        items.add(homePageData);
                    }
                    category = featuresInfoEntity.getCategory();
                    homePageData = new HomePageData();
                    homePageData.status = 9;
                    homePageData.flag = homeInfo.isUseLocal();
                    homePageData.features = new ArrayList<>();
                }
                // Features seen before the first non-empty category have no block yet and are
                // skipped.
                if (homePageData != null) {
                    homePageData.features.add(featuresInfoEntity);
                }
                // The last block is added at the final index, and the contains check keeps it from
                // being added twice.
                if (i == fourGridWithTitleSize - 1) {
                    if (!items.contains(homePageData)) {
                        items.add(homePageData);
                    }
                }
            }
        }

        // The String title resolves to view type 6, so it renders as a TitleViewHolder above the
        // common rows.
        if (commonItems.size() != 0) {
            items.add("常用工具");
            items.addAll(commonItems);
        }
        if (MPlatform.isHomeworkBuild()) {  // 在列表底部追加空白项
            items.add(new Object());
            items.add(new Object());
            items.add(new Object());
            items.add(new Object());
            items.add(new Object());
        }
    }

    @NonNull
    @NotNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        IViewHolder iViewHolder;
        if (viewType == 2) {
            iViewHolder = new BannerViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout__banner_item, parent, false));
        } else if (viewType == 4) {
            iViewHolder = new ToolGridBigViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid_big, parent, false));
        } else if (viewType == 3) {
            iViewHolder = new ToolGridViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid, parent, false));
        } else if (viewType == 6) {
            iViewHolder = new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_title_item, parent, false));
        } else if (viewType == 8) {
            iViewHolder = new FourGridViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_feature_four_grid, parent, false));
        } else if (viewType == 9) {
            iViewHolder = new FourGridWithTitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_feature_four_grid_with_title, parent, false));
        } else if (viewType == 12){
            iViewHolder = new LeftOneRightTwoViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_left_1_right_2, parent, false));
        } else if (viewType == 11) {
            iViewHolder = new GridListViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_grid_list, parent, false), 3);
        } else {
            iViewHolder = new NormalViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_normal_item, parent, false));
        }
        // Every holder gets the hosting activity and the "home" tab type, whatever its layout.
        iViewHolder.setActivity(activity);
        iViewHolder.setTabType("home");
        return iViewHolder;
    }

    @Override
    public int getItemCount() {
        // One position beyond items, and onBindViewHolder never binds it.
        return items.size() + 1;
    }

    /**
     * Splits features by getStyle into the caller's lists: 1 big top, 2 four-grid, 3 titled grid,
     * 5 left-one-right-two, 4 grid list. Any other style is paired into two-feature rows of status
     * 3 in commonItem. Null entries are skipped, and a null or empty list leaves every list empty.
     */
    private void groupFeatures(HomeInfoEntity homeInfo,
                               List<FeaturesInfoEntity> featuresInfoEntities,
                               List<FeaturesInfoEntity> bigTopFeatures,
                               List<FeaturesInfoEntity> fourGridFeatures,
                               List<FeaturesInfoEntity> featureWithTitle,
                               List<FeaturesInfoEntity> leftOneFeatures,
                               List<FeaturesInfoEntity> gridListFeatures,
                               List<Object> commonItem) {
        HomePageData homePageData = null;
        boolean hasLeft = false;
        if (featuresInfoEntities == null || featuresInfoEntities.size() == 0) {
            return;
        }
        for (int i = 0; i < featuresInfoEntities.size(); i++) {
            FeaturesInfoEntity featuresInfoEntity = featuresInfoEntities.get(i);
            if (featuresInfoEntity == null) {
                continue;
            }
            if (featuresInfoEntity.getStyle() == 1) {
                bigTopFeatures.add(featuresInfoEntity);
            } else if (featuresInfoEntity.getStyle() == 2) {
                fourGridFeatures.add(featuresInfoEntity);
            } else if (featuresInfoEntity.getStyle() == 3) {
                featureWithTitle.add(featuresInfoEntity);
            } else if (featuresInfoEntity.getStyle() == 5) {
                leftOneFeatures.add(featuresInfoEntity);
            } else if (featuresInfoEntity.getStyle() == 4) {
                gridListFeatures.add(featuresInfoEntity);
            } else {
                // 其余功能两两组成一行
                if (!hasLeft) {
                    homePageData = new HomePageData();
                    homePageData.features = new ArrayList<>();
                    homePageData.status = 3;
                    homePageData.features.add(0, featuresInfoEntity);
                    homePageData.flag = homeInfo.isUseLocal();
                    // A half-filled row is added only when its single feature is the last entry in
                    // the whole list. A row still waiting for a partner when the list ends is
                    // added after the loop.
                    if (i == featuresInfoEntities.size() - 1) {
                        commonItem.add(homePageData);
                    }
                    hasLeft = true;
                } else {
                    // Partners need not be next to each other in the input. With the unstyled a,
                    // c, d, e and a style-2 feature between a and c, the rows are [a, c] and [d,
                    // e].
                    homePageData.features.add(1, featuresInfoEntity);
                    commonItem.add(homePageData);
                    hasLeft = false;
                }
            }
        }
        // Adds a single-feature row left waiting at the end of the loop, unless it was already
        // added as the list's last entry.
        if (hasLeft && homePageData != null && !commonItem.contains(homePageData)) {
            commonItem.add(homePageData);
        }
    }

}
