/*
 * Holds the two key strings as companion constants, referenced through MMKVKey_Launch.
 */
package com.smart.scan.constant

interface MMKVKey_Launch {

    companion object {
        /**
         * 启动次数
         */
        const val KEY_LAUNCH_COUNT = "key_launch_count"
        /**
         * 首次启动时间
         */
        const val KEY_FIRST_LAUNCH_TIME = "key_first_launch_time"
    }

}
