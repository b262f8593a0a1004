package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

/**
 * Text recognition and photo translation result: the recognized (or translated) lines.
 */
@NotProguard
data class TextRecognizeData(
    var lines: MutableList<Line>? = null
) : OutputData<Line> {
    /**
     * Returns the held list itself, so caller edits change lines.
     */
    override fun optItemList(): MutableList<Line>? {
        return lines
    }
}
