package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.smart.scan.library.annotation.NotProguard

/**
 * Counting result: the counted bitmap and one entry per counted object.
 */
@NotProguard
data class CountData(
    var bitmap: Bitmap? = null,
    var counts: List<Count>? = null
) : OutputData<Count> {
    override fun optBitmap(): Bitmap? {
        return bitmap
    }

    /**
     * Returns a copy, so changes to the returned list never reach counts.
     */
    override fun optItemList(): MutableList<Count>? {
        return counts?.toMutableList()
    }
}
