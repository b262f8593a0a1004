// Stand-in for the Umeng analytics SDK: settings are only recorded; only the members this app
// calls.
package com.umeng.analytics;

/**
 * Keeps the page collection mode; no page is tracked.
 */
public final class MobclickAgent {
    public static volatile PageMode pageMode;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public enum PageMode {
        LEGACY_AUTO
    }
}
