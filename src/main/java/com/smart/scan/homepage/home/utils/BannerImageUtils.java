package com.smart.scan.homepage.home.utils;

import com.smart.scan.homepage.home.bean.BannersInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the banner carousel loads for each banner, in list order.
 */
public class BannerImageUtils {

    /**
     * Bundled config: the banner's own drawable where one was assigned, else its image URL.
     */
    public static List<Object> roundedImages(List<BannersInfoEntity> banners) {
        List<Object> images = new ArrayList<>();
        for (BannersInfoEntity banner : banners) {
            // resId 0 means none assigned; the cast boxes the id so both branches are Object.
            images.add(banner.getResId() != 0 ? (Object) banner.getResId() : banner.getImage());
        }
        // One entry per banner, so positions match the input list; a null image stays null.
        return images;
    }

    /**
     * Remote config: the image URLs.
     */
    public static List<Object> plainImages(List<BannersInfoEntity> banners) {
        List<Object> images = new ArrayList<>();
        for (BannersInfoEntity banner : banners) {
            // Drawables assigned to banners are ignored here; a null image is added as null.
            images.add(banner.getImage());
        }
        return images;
    }
}
