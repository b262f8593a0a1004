package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcelable

/**
 * One recognized item of a scan result; items travel to the result screens as Parcelables.
 */
interface OutputItemData : Parcelable {
    /**
     * Non-null by type: a missing value is returned as an empty string.
     */
    fun optName(): String

    /**
     * The score is 0 for kinds that carry no confidence.
     */
    fun optScore(): Float

    fun optPosition(): RectF?

    /**
     * Only items that come with an encyclopedia entry override this.
     */
    fun optBaikeInfo(): BaikeData? {
        return null
    }

    fun optOtherInfo(): String? {
        return null
    }
}
