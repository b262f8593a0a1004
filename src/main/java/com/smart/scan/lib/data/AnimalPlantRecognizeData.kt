/*
 * Wraps the list of AnimalPlant hits as OutputData, returning the list as stored, which may be
 * null.
 */
package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class AnimalPlantRecognizeData(
    var tags: MutableList<AnimalPlant>? = null
) : OutputData<AnimalPlant> {
    override fun optItemList(): MutableList<AnimalPlant>? {
        return tags
    }
}
