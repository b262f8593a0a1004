/*
 * Home feature tile that may hold one level of sub-features. HomeInfoEntity calls
 * filterEmpty(supportAr) on each kept top-level tile to prune its subFeatures in place, and
 * valid() decides whether the tile itself survives.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.smart.scan.library.annotation.NotProguard;

import java.util.Iterator;
import java.util.List;

@NotProguard
public class FeaturesInfoEntity extends Feature {
    private boolean available;
    private String bgImage;
    private int bgImageResId;
    private String category;
    private String corner;
    private String desc;
    private String groupName;
    private String groupType;
    private String icon;
    private String model;
    private int resId;
    private List<FeaturesInfoEntity> subFeatures;
    private String title;
    private String unit;

    /**
     * Prunes subFeatures through the list's iterator, so the list must support remove. The
     * children's own subFeatures are not visited.
     */
    public void filterEmpty(boolean supportAr) {
        if (this.subFeatures != null) {
            Iterator<FeaturesInfoEntity> it = this.subFeatures.iterator();
            while (null != it && it.hasNext()) {
                FeaturesInfoEntity next = it.next();
                // Null or invalid children are removed first. A valid child of type "MEASURE" is
                // then dropped only when AR is unsupported and its strategy is hide, so with
                // supportAr false a MEASURE child using strategy 2 stays.
                if (null == next || !next.valid()) {
                    it.remove();
                } else if (TextUtils.equals("MEASURE", next.getType())) {
                    if (!supportAr && next.hideWhenNotSupport()) {
                        it.remove();
                    }
                }
            }

            // An emptied list becomes null, so callers see either null or a list with at least one
            // child.
            if (this.subFeatures.size() == 0) {
                this.subFeatures = null;
            }
        }
    }

    public String getBgImage() {
        return this.bgImage;
    }

    public int getBgImageResId() {
        return this.bgImageResId;
    }

    public String getCategory() {
        return this.category;
    }

    public String getCorner() {
        return this.corner;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getGroupType() {
        return this.groupType;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getModel() {
        return this.model;
    }

    public int getResId() {
        return this.resId;
    }

    public List<FeaturesInfoEntity> getSubFeatures() {
        return this.subFeatures;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUnit() {
        return this.unit;
    }

    public boolean isAvailable() {
        return this.available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setBgImageResId(int bgImageResId) {
        this.bgImageResId = bgImageResId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSubFeatures(List<FeaturesInfoEntity> list) {
        this.subFeatures = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public boolean valid() {
        // When available is false, only a non-empty title is needed; when it is true, the
        // inherited action check must pass too. Example: available true, action 2, empty link and
        // title set gives false, while the same with available false gives true.
        return (!available || super.valid()) && !TextUtils.isEmpty(this.title);
    }
}
