package com.smart.scan.lib.data.homework.math

import com.smart.scan.lib.data.OutputData
import com.smart.scan.library.annotation.NotProguard

/**
 * Maths homework result: one entry per checked answer.
 */
@NotProguard
data class ItemData(
    var items: MutableList<Item>? = null
) : OutputData<Item> {
    /**
     * Returns the held list itself, possibly null, not a copy.
     */
    override fun optItemList(): MutableList<Item>? {
        return items
    }
}
