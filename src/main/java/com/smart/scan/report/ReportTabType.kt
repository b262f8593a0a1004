/*
 * Holds the string codes for the hot-launch and cold-launch tab types.
 */
package com.smart.scan.report

interface ReportTabType {

    companion object {

        //热启动
        const val HOT_LAUNCH: String = "hotlaunch"

        //冷启动
        const val COLD_LAUNCH: String = "coldlaunch"

    }
}
