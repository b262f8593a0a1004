/*
 * Groups key strings as companion constants, reached as MMKVKey_Default.NAME. Every value is
 * unique within this group.
 */
package com.smart.scan.constant

interface MMKVKey_Default {

    companion object {
        const val KEY_EDITED_TEXT = "key_edited_text"

        /**
         * 试用开关
         */
        const val KEY_TRIAL_SWITCH = "key_trial_switch"

        /**
         * 试用总时间
         */
        const val KEY_TRIAL_TIME = "key_trial_time"

        /**
         * 试用开始时间
         */
        const val KEY_TRIAL_START_TIME = "key_trial_start_time"

        /**
         * The two cache keys are separate strings, so each cached value is kept apart.
         */
        const val KEY_HOMEWORK_EN_RESULT_CACHE = "key_homework_en_result_cache"
        const val KEY_HOMEWORK_MATH_RESULT_CACHE = "key_homework_math_result_cache"

        /**
         * 升级VIP上次展示时间
         */
        const val KEY_UPGRADE_VIP_LAST_SHOW_TIME = "key_upgrade_vip_last_show_time"

        /**
         * 是否展示过xxx功能的引导
         */
        const val KEY_GUIDE_SHOWED = "key_guide_showed_"

        /**
         * Each of these cache and guide keys has its own distinct string.
         */
        const val KEY_TEXT_RESULT_CACHE = "key_text_result_cache"
        const val KEY_COUNT_RESULT_CACHE = "key_count_result_cache"
        const val KEY_COUNT_GUIDE_HAS_SHOWN = "key_count_guide_has_shown"
        /**
         * This value differs from KEY_COUNT_GUIDE_HAS_SHOWN, so the two entries never share
         * storage.
         */
        const val KEY_GUIDE_SHOW = "key_guide_show"

        /**
         * 远程配置时间
         */
        const val KEY_FETCH_REMOTE_CONFIG_TIME = "key_fetch_remote_config_time"

        /**
         * 隐私+权限都ok
         */
        const val PERMISSION_PRIVACY_SUCCESS = "permission_privacy_success"

    }
}
