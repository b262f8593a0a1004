/*
 * Holds key strings as companion constants. The two location keys are the only ones here without
 * the key_ prefix.
 */
package com.smart.scan.constant

interface MMKVKey_Scan {

    companion object {
        /**
         * 上次定位的纬度
         */
        const val MMKV_KEY_LAST_LAT = "lastLat"

        /**
         * 上次定位的经度
         */
        const val MMKV_KEY_LAST_LNG = "lastLng"

        /**
         * 使用了哪些功能
         */
        const val KEY_FUNC_USED = "key_func_used"
    }

}
