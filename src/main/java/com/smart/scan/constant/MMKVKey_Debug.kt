/*
 * Keeps its key strings in a companion object, referenced through MMKVKey_Debug.
 */
package com.smart.scan.constant

interface MMKVKey_Debug {

    companion object {
        /**
         * rn页面 tags
         */
        const val KEY_DEBUG_RN_PAGE_TAGS = "key_debug_rn_page_tags"
    }

}
