/*
 * Keeps launch statistics in the "launch" key-value group. The launch counter defaults to 0 and is
 * incremented by reading and then writing. The first-launch timestamp is written only while its
 * key is absent, so later calls keep the first value.
 */
package com.smart.scan.utils

import com.smart.scan.library.util.KeyValueUtils

object LaunchStats {
    @JvmStatic
    fun incrementLaunchCount() {
        KeyValueUtils.putInt("launch", "key_launch_count", getLaunchCount() + 1)
    }

    @JvmStatic
    val firstLaunchTime: Long
        get() = KeyValueUtils.getLong(
            "launch",
            "key_first_launch_time",
            0
        )

    @JvmStatic
    fun getLaunchCount(): Int =
        KeyValueUtils.getInt("launch", "key_launch_count", 0)

    @JvmStatic
    fun recordFirstLaunchTime() {
        if (!KeyValueUtils.contains(
                "launch",
                "key_first_launch_time"
            )
        ) {
            KeyValueUtils.putLong(
                "launch",
                "key_first_launch_time",
                System.currentTimeMillis()
            )
        }
    }
}
