/*
 * Holds a single key string as a companion constant, referenced through MMKVKey_Tutorial.
 */
package com.smart.scan.constant

interface MMKVKey_Tutorial {

    companion object {
        /**
         * 教程放投
         */
        const val KEY_TUTORIAL_INFO = "key_tutorial_info"
    }

}
