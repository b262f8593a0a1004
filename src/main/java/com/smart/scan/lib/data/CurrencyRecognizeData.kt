package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

/**
 * Wraps the recognized list; tags may be null when nothing was returned.
 */
@NotProguard
data class CurrencyRecognizeData(
    var tags: MutableList<Currency>? = null
) : OutputData<Currency> {
    /**
     * Returns the held list itself, so caller edits change tags.
     */
    override fun optItemList(): MutableList<Currency>? {
        return tags
    }
}
