// Stand-in for the upgrade2345 SDK: the upgrade settings; only the members this app calls.
package com.upgrade2345.upgradecore.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app key and the screens on which no upgrade pop-up may show; only kept.
 */
public final class UpgradeConfig {
    public final String appkey;
    public final List<String> popBlackList;

    private UpgradeConfig(UpgradeConfigBuilder builder) {
        appkey = builder.appkey;
        popBlackList = Collections.unmodifiableList(new ArrayList<>(builder.popBlackList));
    }

    public static final class UpgradeConfigBuilder {
        private String appkey;
        private final List<String> popBlackList = new ArrayList<>();

        public UpgradeConfigBuilder setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public UpgradeConfigBuilder setPopBlackList(List<String> activityNames) {
            popBlackList.clear();
            if (activityNames != null) {
                popBlackList.addAll(activityNames);
            }
            return this;
        }

        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }
    }
}
