/*
 * Supplies home-screen configuration from one HomeInfoEntity that is loaded lazily and held in a
 * static field. getHomeInfo tries the in-memory copy, then the key-value store, then the bundled
 * defaults, and assigns each feature a group before caching it. The other getters read through it
 * and fall back to defaults when a field is missing. updateHomeInfo stores a new entity and clears
 * the in-memory copy, so the next read reloads it from the store and groups it again.
 */
package com.smart.scan.homepage.home.model;

import android.text.TextUtils;

import com.smart.scan.account.AccountHelper;
import com.smart.scan.discount.DiscountCacheKt;
import com.smart.scan.homepage.home.bean.ArCoreData;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.bean.InputLanguage;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.library.util.CollectionUtils;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.library.util.UrlUtils;
import com.smart.scan.platform.FeatureGate;
import com.smart.scan.processor.TrialManager;
import com.smart.scan.shortcut.DynamicShortcutManager;
import com.smart.scan.utils.ArConstant;

import util.ScanKeys;

import java.util.ArrayList;
import java.util.List;

public class HomeDataProvider {

    /**
     * Null until a getHomeInfo call finds an entity, and null again after each updateHomeInfo
     * call.
     */
    private static HomeInfoEntity cachedHomeInfo;

    /**
     * A null entity and an empty search link both fall back to the default URL format.
     */
    public static String getSearchUrl() {
        HomeInfoEntity info = getHomeInfo();
        String url = info == null ? "" : info.getSearchLink();
        if (TextUtils.isEmpty(url)) {
            url = DefaultData.SEARCH_URL_FORMAT;
        }
        return url;
    }

    private static void groupFeatures(HomeInfoEntity entity) {
        if (entity != null) {
            assignGroups(entity.getFeatures());
        }
    }

    public static void groupFeatures(ToolInfoEntity entity) {
        if (entity != null) {
            assignGroups(entity.getFeatures());
        }
    }

    /**
     * Sets the group type and name on each top-level feature from the key_group query parameter of
     * its link. When that parameter is absent or empty, the feature's own type and title are used.
     * For example, key_group=ocr on a feature of type translate with no category gives group type
     * ocr and the name ScanKeys returns for ocr. On a feature of type ocr it gives the feature's
     * title. Null entries are skipped.
     */
    private static void assignGroups(List<FeaturesInfoEntity> featureList) {
        if (CollectionUtils.isListEmpty(featureList)) {
            return;
        }
        for (FeaturesInfoEntity direct : featureList) {
            if (direct == null) {
                continue;
            }
            String groupKey = UrlUtils.getQueryParam(direct.getLink(), "key_group");
            if (TextUtils.isEmpty(groupKey)) {
                direct.setGroupType(direct.getType());
                direct.setGroupName(direct.getTitle());
            } else {
                direct.setGroupType(groupKey);
                if (TextUtils.equals(groupKey, direct.getType())) {
                    direct.setGroupName(direct.getTitle());
                } else if (!TextUtils.isEmpty(direct.getCategory())) {
                    direct.setGroupName(direct.getCategory());
                } else {
                    direct.setGroupName(ScanKeys.getGroupName(groupKey));
                }
            }
            // Sub-features take the parent's own type and title, not the key_group value.
            if (!CollectionUtils.isListEmpty(direct.getSubFeatures())) {
                for (FeaturesInfoEntity sub : direct.getSubFeatures()) {
                    if (sub != null) {
                        sub.setGroupType(direct.getType());
                        sub.setGroupName(direct.getTitle());
                    }
                }
            }
        }
    }

    public static ArCoreData getArCore() {
        HomeInfoEntity info = getHomeInfo();
        return info == null ? null : info.getArCore();
    }

    /**
     * If neither the store nor the defaults give an entity, the field stays null and each later
     * call repeats the lookup.
     */
    public static HomeInfoEntity getHomeInfo() {
        HomeInfoEntity entity = cachedHomeInfo;
        if (entity == null) {
            entity = KeyValueUtils.getObject("home",
                    "key_home_info_entity",
                    HomeInfoEntity.class);
            if (entity == null) {
                entity = DefaultData.getInstance().loadDefaultHome();
            }
            // Grouping runs here, before the entity is cached, so a cached entity's features
            // already carry their group fields.
            groupFeatures(entity);
            cachedHomeInfo = entity;
        }
        return entity;
    }

    /**
     * Returns null when FeatureGate reports a login. Without a discount banner the home list is
     * returned as is. With one, a new list is built, and if the home entity has no banner list,
     * that new list is returned empty.
     */
    public static List<BannersInfoEntity> getBanners() {

        List<BannersInfoEntity> bannerList = null;
        if (FeatureGate.isLoggedIn()) {
            return null;
        }
        BannersInfoEntity discountBanner = DiscountCacheKt.getDiscountBanner();
        HomeInfoEntity home = getHomeInfo();

        if (discountBanner == null) {
            return home == null ? null : home.getBanners();
        } else {
            bannerList = new ArrayList<>();
            if (home == null) {
                bannerList.add(discountBanner);
                return bannerList;
            } else {
                List<BannersInfoEntity> banners = home.getBanners();
                if (banners == null) {
                    return bannerList;
                }
                for (BannersInfoEntity b : banners) {
                    if (b == null) {
                        continue;
                    }
                    String link = b.getLink();
                    // the VIP banner is replaced by the discount banner
                    if (link != null && link.startsWith(ArConstant.addBaseUrl(ArConstant.WebUrl.VIP))) {
                        b = discountBanner;
                    }
                    bannerList.add(b);
                }
            }
        }
        return bannerList;
    }

    public static ArCoreData getArCoreHW() {
        HomeInfoEntity info = getHomeInfo();
        return info == null ? null : info.getArCoreHW();
    }

    public static List<InputLanguage> getLanguages() {
        HomeInfoEntity info = getHomeInfo();
        if (info != null && (info.getLanguages() != null && !info.getLanguages().isEmpty())) {
            return info.getLanguages();
        }
        return DefaultData.getInstance().getDefaultLanguages();
    }

    /**
     * The in-memory copy is cleared even for a null or invalid entity. Only a valid entity is
     * written to the store and passed to the VIP, trial and shortcut settings.
     */
    public static void updateHomeInfo(HomeInfoEntity info) {
        cachedHomeInfo = null;

        if (info != null && info.valid()) {
            // cache
            KeyValueUtils.putObject("home",
                    "key_home_info_entity",
                    info);

            // vip
            AccountHelper.saveUpgradeVip(info.getUpgradeVip());

            // trial flag and time
            TrialManager.Companion.setTrialConfig(info.isTrialMode(), info.getTrialTime());

            // home menu shortcuts
            DynamicShortcutManager.Companion.saveShortcuts(info.getMenus());
        }
    }
}
