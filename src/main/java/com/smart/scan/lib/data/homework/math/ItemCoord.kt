package com.smart.scan.lib.data.homework.math

import com.smart.scan.library.annotation.NotProguard

/**
 * Box of one answer in source-image pixels.
 */
@NotProguard
data class ItemCoord(
    var x: Int = 0,
    var y: Int = 0,
    var width: Int = 0,
    var height: Int = 0
)
