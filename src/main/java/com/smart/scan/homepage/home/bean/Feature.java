/*
 * Adds statistics and tab type strings to AdEntity, plus a strategy for devices that cannot run a
 * feature. Validity is inherited unchanged.
 */
package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

@NotProguard
public class Feature extends AdEntity {
    public static final int STRATEGY_DOWNLOAD_APK = 2;
    public static final int STRATEGY_HIDE_FEATURE = 1;
    private String statisticsType;
    private String tabType;
    /**
     * Defaults to 1, the hide strategy, so an entry that never sets this value is hidden when
     * unsupported. A value of 2 keeps it.
     */
    protected int notSupportStrategy = 1;

    public int getNotSupportStrategy() {
        return notSupportStrategy;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    public String getTabType() {
        return tabType;
    }

    public boolean hideWhenNotSupport() {
        return getNotSupportStrategy() == 1;
    }

    public void setNotSupportStrategy(int notSupportStrategy) {
        this.notSupportStrategy = notSupportStrategy;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
