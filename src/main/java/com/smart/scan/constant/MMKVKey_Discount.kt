/*
 * Holds a single key string as a companion constant, referenced through MMKVKey_Discount.
 */
package com.smart.scan.constant

interface MMKVKey_Discount {

    companion object {
        /**
         * 折扣配置
         */
        const val KEY_DISCOUNT_CONFIG = "key_discount_config"
    }

}
