/*
 * Holds a single key string as a companion constant, referenced through MMKVKey_Shortcut.
 */
package com.smart.scan.constant

interface MMKVKey_Shortcut {

    companion object {
        const val KEY_DYNAMIC_SHORTCUT = "key_dynamic_shortcut"
    }
}
