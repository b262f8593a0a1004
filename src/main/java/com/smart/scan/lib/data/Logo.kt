/*
 * Holds one recognized logo with its name, score and box on the image. It does not override
 * optBaikeInfo, so that stays null through the interface default.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

/**
 * Parcel read and write order must match: tag, score, then location.
 */
@NotProguard
data class Logo(
    private val tag: String? = "",
    private val score: Float = 0f,
    private val location: RectF? = null
) : OutputItemData {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readFloat(),
        parcel.readParcelable(RectF::class.java.classLoader)
    )

    /**
     * A null tag reads as an empty string.
     */
    override fun optName(): String {
        return tag ?: ""
    }

    /**
     * Returns the stored RectF itself, not a copy, so a caller that changes it also changes this
     * logo's box.
     */
    override fun optPosition(): RectF? {
        return location
    }

    override fun optScore(): Float {
        return score
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeFloat(score)
        parcel.writeParcelable(location, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Logo> {
        override fun createFromParcel(parcel: Parcel): Logo {
            return Logo(parcel)
        }

        override fun newArray(size: Int): Array<Logo?> {
            return arrayOfNulls(size)
        }
    }
}
