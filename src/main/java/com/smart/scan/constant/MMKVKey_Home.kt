/*
 * Holds a single key string as a companion constant, referenced through MMKVKey_Home.
 */
package com.smart.scan.constant

interface MMKVKey_Home {

    companion object {
        /**
         * 首页配置
         */
        const val KEY_HOME_INFO_ENTITY = "key_home_info_entity"
    }

}
