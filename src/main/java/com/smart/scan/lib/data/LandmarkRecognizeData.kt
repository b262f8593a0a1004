package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

/**
 * Wraps the recognized list; tags may be null when nothing was returned.
 */
@NotProguard
data class LandmarkRecognizeData(
    var tags: MutableList<Landmark>? = null
) : OutputData<Landmark> {
    /**
     * Returns the held list itself, so caller edits change tags.
     */
    override fun optItemList(): MutableList<Landmark>? {
        return tags
    }
}
