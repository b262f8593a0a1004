/*
 * Holds key strings as companion constants, referenced through MMKVKey_Groupon.
 */
package com.smart.scan.constant

interface MMKVKey_Groupon {

    companion object {
        /**
         * 拼团开始时间
         */
        const val KEY_GROUPON_START_TIME = "key_groupon_start_time"

        /**
         * 未付款开始时间
         */
        const val KEY_UN_PAY_START_TIME = "key_un_pay_start_time"

        /**
         * 拼团配置
         */
        const val KEY_GROUPON_CONFIG = "key_groupon_config"
        /**
         * Uses its own string, so it is stored apart from KEY_GROUPON_CONFIG and never overwrites
         * it.
         */
        const val KEY_GROUPON_CONFIG_NEXT = "key_groupon_config_next"
    }
}
