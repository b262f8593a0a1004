// Stand-in for the statistic2345 analytics SDK: the privacy settings; only the members this app
// calls.
package com.statistic2345.internal.bean;

/**
 * Privacy pop-up settings handed to WlbConfigure.setPrivacyConfig; only kept.
 */
public final class BeanPrivacy {
    public final boolean userFromUpdateShow;
    public final boolean forceShow;

    private BeanPrivacy(Builder builder) {
        userFromUpdateShow = builder.userFromUpdateShow;
        forceShow = builder.forceShow;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean userFromUpdateShow;
        private boolean forceShow;

        public Builder setUserFromUpdateShow(boolean show) {
            userFromUpdateShow = show;
            return this;
        }

        public Builder setForceShow(boolean force) {
            forceShow = force;
            return this;
        }

        public BeanPrivacy build() {
            return new BeanPrivacy(this);
        }
    }
}
