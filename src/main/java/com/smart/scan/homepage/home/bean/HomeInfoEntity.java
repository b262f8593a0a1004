/*
 * Root of the home configuration response. filterEmpty prunes the features and banners lists in
 * place against the device's AR support. valid() then accepts the config only if both lists
 * survived as non-null, and HomeRequests calls the two in that order. Neither method touches the
 * remaining fields.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.lib.service.ServicesProvider;
import com.lib.service.services.IArMeasureService;
import com.smart.scan.library.annotation.NotProguard;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.shortcut.DynamicShortcutData;

import java.util.Iterator;
import java.util.List;

@NotProguard
public class HomeInfoEntity implements Entity {
    private ArCoreData arCore;
    private ArCoreData arCoreHW;
    private List<BannersInfoEntity> banners;
    private List<FeaturesInfoEntity> features;
    /**
     * grouponMode, retainTime, vipEntry and useLocal start at fixed defaults, which stay when the
     * response sets nothing for them.
     */
    private boolean grouponMode = false;
    private List<InputLanguage> languages;
    private List<DynamicShortcutData> menus;
    private DataModel models;
    private String searchLink;
    private List<BottomTabData> tabs;
    private boolean trialMode;
    private long retainTime = 0;
    private long trialTime;
    private UpgradeVip upgradeVip;
    private VipEntryData vipEntry = null;
    private boolean useLocal = false;

    /**
     * Call this before valid(). On a fresh response, valid() sees only whether the lists were
     * present, not whether any entry is usable.
     */
    public void filterEmpty() {
        boolean supportAr;
        IArMeasureService arMeasureService = ServicesProvider.getArMeasureService();
        // AR support is false when ServicesProvider has no AR measure service. It is computed once
        // and used for all features, sub-features and banners.
        if (null != arMeasureService && arMeasureService.supportAr(AppRuntime.getContext())) {
            supportAr = true;
        } else {
            supportAr = false;
        }
        if (this.features != null) {
            Iterator<FeaturesInfoEntity> it = this.features.iterator();
            while (null != it && it.hasNext()) {
                boolean remove;
                FeaturesInfoEntity entity = it.next();
                if (null == entity) {
                    it.remove();
                } else {
                    // A top-level "MEASURE" feature whose strategy is hide is dropped on devices
                    // without AR. Other features get their sub-features pruned with the same flag.
                    if (TextUtils.equals("MEASURE", entity.getType()) && !supportAr
                        && entity.hideWhenNotSupport()) {
                        remove = true;
                    } else {
                        remove = false;
                    }
                    if (!remove) {
                        entity.filterEmpty(supportAr);
                    } else {
                        remove = true;
                    }
                    // Validity is checked even for entries already marked for removal. It looks at
                    // the tile's own fields, not its sub-features, so pruning them cannot make the
                    // tile invalid.
                    if (!entity.valid()) {
                        remove = true;
                    }
                    if (remove) {
                        it.remove();
                    }
                }
            }

            // An emptied list becomes null, which makes valid() fail. Example: on a device without
            // AR, a features list holding only a MEASURE tile with the default strategy loses that
            // tile and becomes null, so the whole config is rejected.
            if (this.features.size() == 0) {
                this.features = null;
            }
        }

        if (this.banners != null) {
            boolean remove;
            Iterator<BannersInfoEntity> it = this.banners.iterator();
            while (null != it && it.hasNext()) {
                BannersInfoEntity next = it.next();
                if (null == next) {
                    remove = true;
                } else {
                    remove = false;
                }
                // Banners are checked in a different order from features: null or invalid ones are
                // removed first, and only valid ones are tested against the MEASURE rule.
                if (null != next && next.valid()) {
                    if (TextUtils.equals("MEASURE", next.getType()) && !supportAr
                        && next.hideWhenNotSupport()) {
                        remove = true;
                    }
                } else {
                    remove = true;
                }
                if (remove) {
                    it.remove();
                }
            }

            // As with features, when no banners are left, banners becomes null and valid() is
            // false.
            if (this.banners.size() == 0) {
                this.banners = null;
            }
        }
    }

    public ArCoreData getArCore() {
        return this.arCore;
    }

    public ArCoreData getArCoreHW() {
        return this.arCoreHW;
    }

    public List<BannersInfoEntity> getBanners() {
        return this.banners;
    }

    public List<FeaturesInfoEntity> getFeatures() {
        return this.features;
    }

    public List<InputLanguage> getLanguages() {
        return this.languages;
    }

    public List<DynamicShortcutData> getMenus() {
        return this.menus;
    }

    public DataModel getModels() {
        return this.models;
    }

    public long getRetainTime() {
        return retainTime;
    }

    public String getSearchLink() {
        return searchLink;
    }

    public List<BottomTabData> getTabs() {
        return tabs;
    }

    public long getTrialTime() {
        return trialTime;
    }

    public UpgradeVip getUpgradeVip() {
        return upgradeVip;
    }

    public VipEntryData getVipEntry() {
        return vipEntry;
    }

    public boolean isGrouponMode() {
        return grouponMode;
    }

    public boolean isTrialMode() {
        return this.trialMode;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public void setArCore(ArCoreData arCoreData) {
        this.arCore = arCoreData;
    }

    public void setArCoreHW(ArCoreData arCoreData) {
        this.arCoreHW = arCoreData;
    }

    public void setBanners(List<BannersInfoEntity> list) {
        this.banners = list;
    }

    public void setFeatures(List<FeaturesInfoEntity> list) {
        this.features = list;
    }

    public void setGrouponMode(boolean grouponMode) {
        this.grouponMode = grouponMode;
    }

    public void setLanguages(List<InputLanguage> list) {
        this.languages = list;
    }

    public void setMenus(List<DynamicShortcutData> list) {
        this.menus = list;
    }

    public void setModels(DataModel dataModel) {
        this.models = dataModel;
    }

    public void setRetainTime(long retainTime) {
        this.retainTime = retainTime;
    }

    public void setSearchLink(String searchLink) {
        this.searchLink = searchLink;
    }

    public void setTabs(List<BottomTabData> list) {
        this.tabs = list;
    }

    public void setTrialMode(boolean trialMode) {
        this.trialMode = trialMode;
    }

    public void setTrialTime(long trialTime) {
        this.trialTime = trialTime;
    }

    public void setUpgradeVip(UpgradeVip upgradeVip) {
        this.upgradeVip = upgradeVip;
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }

    public void setVipEntry(VipEntryData vipEntryData) {
        vipEntry = vipEntryData;
    }

    @Override
    public boolean valid() {
        // Only banners and features are checked, so models, tabs and the other fields may be null
        // in a config that passes.
        return this.banners != null && this.features != null;
    }
}
