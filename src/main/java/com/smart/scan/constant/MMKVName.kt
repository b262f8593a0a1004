/*
 * Lowercase name strings kept as companion constants and reached as MMKVName.NAME. The values are
 * all distinct from one another. MMKVName.HOME has the same value as the top-level HOME in
 * BannerKeys, but the two are separate constants.
 */
package com.smart.scan.constant

interface MMKVName {

    companion object {
        /**
         * Launch
         */
        const val LAUNCH = "launch"

        /**
         * Scan
         */
        const val SCAN = "scan"

        /**
         * Groupon
         */
        const val GROUPON = "groupon"

        /**
         * Discount
         */
        const val DISCOUNT = "discount"

        /**
         * Tutorial
         */
        const val TUTORIAL = "tutorial"

        /**
         * Shortcut
         */
        const val SHORTCUT = "shortcut"

        /**
         * Tool
         */
        const val TOOL = "tool"

        /**
         * Home
         */
        const val HOME = "home"

        /**
         * debug
         */
        const val DEBUG = "debug"
    }

}
