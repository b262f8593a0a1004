package com.smart.scan.lib.data.homework.en

import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.homework.math.Item
import com.smart.scan.library.annotation.NotProguard

/**
 * Wraps a composition result as scan output; it has no item list.
 */
@NotProguard
data class ENData(
    var context: CompositionContext? = null
) : OutputData<Item> {
    /**
     * Always null: the composition is read from context, not as items.
     */
    override fun optItemList(): MutableList<Item>? {
        return null
    }
}
