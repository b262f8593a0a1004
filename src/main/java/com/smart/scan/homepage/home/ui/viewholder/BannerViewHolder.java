/*
 * Shows the home page banner carousel built from a HomePageData module's banners and sends click
 * and show statistics for it. bind gives the Banner widget its images, a Glide loader, the delay
 * and onBannerClick, and tracks the selected page in currentPosition. onBannerClick and
 * reportBannerShow read the list saved by bind, plus tabType and activity set through the base
 * class setters, so those setters and bind must run before a click or a show report.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import app.feature.category.HomePageData;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.utils.AdEntityHelper;
import com.smart.scan.homepage.home.utils.BannerImageUtils;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticSender;
import com.smart.scan.library.util.CollectionUtils;
import com.smart.scan.library.util.ClickUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BannerViewHolder extends IViewHolder {

    public static final int BANNER_DELAY_MS = 4000;

    private Banner banner;
    /**
     * Index of the page last reported by onPageSelected; it stays 0 until the first page change,
     * so reportBannerShow reports the first banner until then.
     */
    private int currentPosition;
    private List<BannersInfoEntity> banners;

    public BannerViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.top_banner);
    }

    @Override
    public void bind(Object data) {
        if (!(data instanceof HomePageData)) {
            return;
        }
        HomePageData module = ((HomePageData) data);
        // The list is saved before the empty check, so a null or empty module list makes
        // reportBannerShow skip rather than report a banner from an earlier bind.
        banners = module.banners;
        if (banners == null || banners.size() == 0) {
            return;
        }
        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader());
        // module.flag selects between the rounded and plain image lists that BannerImageUtils
        // builds from the same banners.
        banner.setImages(module.flag ? BannerImageUtils.roundedImages(banners)
                : BannerImageUtils.plainImages(banners));
        banner.setDelayTime(BANNER_DELAY_MS);
        banner.setOnBannerListener(this::onBannerClick);
        banner.start();
        // The listener is attached after start(), so currentPosition only follows page changes
        // from then on.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void onBannerClick(int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The position from the widget is checked against the saved list before indexing, so a
        // value outside 0..size-1 is ignored instead of throwing.
        if (position >= banners.size() || position < 0) return;
        BannersInfoEntity bannersInfo = banners.get(position);
        if (bannersInfo == null) {
            return;
        }
        // The entity is tagged with this holder's tabType before AdEntityHelper handles it, and
        // the click event carries the same tab, statistics type and link.
        bannersInfo.setTabType(tabType);
        AdEntityHelper.onAdClicked(bannersInfo, activity);
        StatisticSender.sendEvent(new StatisticEvent.Builder()
                .setActionId("click")
                .setType("banner")
                .setPageNameField(tabType)
                .setPosition(bannersInfo.getStatisticsType())
                .setColumn1(bannersInfo.getLink())
                .build());
    }

    /**
     * Sends a show event for the banner at currentPosition; nothing is sent when the view or list
     * is missing or empty, the index is out of range, or that entry is null.
     */
    public void reportBannerShow() {
        if (banner == null || CollectionUtils.isListEmpty(banners)) {
            return;
        }
        if (currentPosition < 0 || currentPosition >= banners.size()) {
            return;
        }
        BannersInfoEntity bannersInfo = banners.get(currentPosition);
        if (bannersInfo == null) {
            return;
        }
        StatisticSender.sendEvent(new StatisticEvent.Builder()
                .setActionId("show")
                .setType("banner")
                .setPageNameField(tabType)
                .setPosition(bannersInfo.getStatisticsType())
                .setColumn1(bannersInfo.getLink())
                .build());
    }

    /**
     * Loads each banner image with Glide, using the VIP banner icon as the drawable passed to the
     * placeholder call.
     */
    static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path)
                    .placeholder(R.drawable.icon_banner_vip)
                    .into(imageView);
        }
    }
}
