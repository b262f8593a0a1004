/*
 * Builds CountData from recognition results by pairing an optional bitmap with a list of Count
 * entries, which toCounts makes from each SimpleCountRecog.
 */
package com.smart.scan.lib.utils

import android.graphics.Bitmap
import com.lib.service.data.SimpleCountRecog
import com.smart.scan.lib.data.Count
import com.smart.scan.lib.data.CountData

object CountDataFactory {

    @JvmStatic
    fun create(
        bitmap: Bitmap?,
        srcList: List<SimpleCountRecog>,
    ): CountData {
        return CountData(
            bitmap,
            toCounts(srcList),
        )
    }

    @JvmStatic
    fun toCounts(srcList: List<SimpleCountRecog>): List<Count> {
        val entities: MutableList<Count> = ArrayList()
        for (src: SimpleCountRecog in srcList) {
            src ?: continue
            // Confidence is scaled by 100, so 0.85 becomes 85.
            entities.add(Count(src.title, src.confidence * 100, src.location))
        }
        return entities
    }

}
