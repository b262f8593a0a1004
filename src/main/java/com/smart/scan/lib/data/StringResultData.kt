package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

/**
 * A plain text result (audio transcription, text translation); it has no item list.
 */
@NotProguard
data class StringResultData(
    var result: String? = null
) : OutputData<OutputItemData> {
    override fun optResult(): String? {
        return result
    }

    /**
     * Always null: a text result is read through optResult, not as items.
     */
    override fun optItemList(): MutableList<OutputItemData>? {
        return null
    }
}
