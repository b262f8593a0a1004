package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

/**
 * Wraps the recognized list; tags may be null when nothing was returned.
 */
@NotProguard
data class SceneRecognizeData(
    var tags: MutableList<Scene>? = null
) : OutputData<Scene> {
    /**
     * Returns the held list itself, so caller edits change tags.
     */
    override fun optItemList(): MutableList<Scene>? {
        return tags
    }
}
