/*
 * Fixes at build level which product edition the app is, using constant boolean checks that
 * FeatureGate and other callers branch on. The PackageName constants list the application ids the
 * editions use.
 */
package com.smart.scan.platform

import kotlin.jvm.JvmStatic

class MPlatform {
    interface PackageName {
        companion object {
            const val AI_SCAN = "com.smart.scan"
            const val MIAO_MIAO = "com.scan.miao"
            const val CLOUD_MASTER = "com.scan.cloudmaster"
            const val PAPER = "com.homework.paper"
            const val HOMEWORK = "com.homework.master"
        }
    }

    // Fixed flags selecting the edition this build is made for
    companion object {
        /**
         * Exactly one flag, isHomeworkBuild, returns true here, so every edition branch in callers
         * resolves to homework.
         */
        @JvmStatic fun isLegacyBuild(): Boolean = false

        @JvmStatic
        fun isCloudMasterBuild(): Boolean {
            return false
        }
        @JvmStatic
        fun isMiaoBuild(): Boolean {
            return false
        }

        @JvmStatic
        fun isAiScanBuild(): Boolean {
            return false
        }

        @JvmStatic
        fun isNonHomeworkBuild(): Boolean {
            // This leaves out both Miao and homework, so with the current flags it returns false.
            return isLegacyBuild() || isAiScanBuild() || isCloudMasterBuild()
        }

        @JvmStatic
        fun isHomeworkBuild(): Boolean {
            return true
        }
    }
}
