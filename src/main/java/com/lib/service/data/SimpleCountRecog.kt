/*
 * One recognition result with a title, a confidence and an optional RectF box, all defaulted so it
 * can be built with no arguments.
 */
package com.lib.service.data

import android.graphics.RectF

import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class SimpleCountRecog(
    var title: String = "",
    var confidence: Float = 0F,
    var location: RectF? = null
) : BaseData()
