/*
 * Groups string constants, reachable as PropertyKey.NAME through the companion object, for use as
 * keys. Several ideas have two keys, a prefixed one such as key_model and a bare one such as
 * model. A value stored under one form cannot be read back under the other.
 */
package com.smart.scan.constant

interface PropertyKey {
    companion object {
        const val TYPE = "key_type"
        const val UNIT = "key_unit"
        /**
         * The _2 names hold the bare form of a key whose prefixed form is declared above, for
         * example UNIT against UNIT_2.
         */
        const val TYPE_2 = "type"
        const val FEATURE_NAME = "key_feature_name"
        const val CHECK_VIP = "key_check_vip"
        const val MODEL = "key_model"
        const val GROUP_TYPE = "key_group"
        const val GROUP_NAME = "key_group_name"
        const val DEEPLINK_OBJECT_KEY = "deeplink_object_key"
        const val STATISTICS_TYPE = "key_statistics_type"
        const val STATISTICS_TYPE_2 = "statisticsType"
        const val PAGE_FROM = "pageFrom"
        const val TAB_TYPE = "tabType"
        const val EXTRAS = "extras"
        const val PAGE_TAG = "pageTag"

        const val ACTIVE_TIME = "activeTime"
        const val LAUNCH_COUNT = "launchCount"
        const val NOT_USED = "notUsed"

        /**
         * These bare-form keys pair with prefixed keys above, so the same value must be read under
         * the same form it was written with.
         */
        const val MODEL_2 = "model"
        const val GROUP_TYPE_2 = "groupType"
        const val AR_MEASURE_TYPE = "measureType"
        const val GROUP_NAME_2 = "groupName"
        const val FEATURE_NAME_2 = "featureName"

        const val SRC_EXT = "srcExt"
        const val MEDIA_TYPE = "mediaType"
        const val UNIT_2 = "unit"
    }
}
