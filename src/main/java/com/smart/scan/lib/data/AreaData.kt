/*
 * Carries only a bitmap as OutputData; its item list is always null, so callers get the image and
 * no recognized items.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class AreaData(
    var bitmap: Bitmap? = null
) : OutputData<OutputItemData> {
    override fun optBitmap(): Bitmap? {
        return bitmap
    }

    override fun optItemList(): MutableList<OutputItemData>? {
        return null
    }
}
