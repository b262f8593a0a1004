/*
 * Holds a single key string as a companion constant, referenced through MMKVKey_Tool.
 */
package com.smart.scan.constant

interface MMKVKey_Tool {

    companion object {
        /**
         * 工具配置
         */
        const val KEY_TOOL_INFO = "key_tool_info"
    }

}
