package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

/**
 * A file result: the URL of a converted document, or the Base64 bytes of an edited image.
 */
@NotProguard
data class FileData(
    var file: String? = null
) : OutputData<OutputItemData> {
    override fun optResult(): String? {
        return file
    }

    /**
     * Always null: a file result is read through optResult, not as items.
     */
    override fun optItemList(): MutableList<OutputItemData>? {
        return null
    }
}
