package com.smart.scan.lib.data

import android.graphics.Bitmap

/**
 * A scan result: a list of items, a single text result (a URL, a text or Base64 bytes) or a
 * bitmap, depending on the scan type.
 */
interface OutputData<T : OutputItemData> {
    /**
     * May return null when a result kind carries no list, so check before use.
     */
    fun optItemList(): MutableList<T>?

    fun optResult(): String? {
        return null
    }

    fun optBitmap(): Bitmap? {
        return null
    }
}
