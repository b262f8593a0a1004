/*
 * Holds one recognized fruit with its name, score and an optional encyclopedia entry. It has no
 * box on the image, so optPosition gives null. The Parcel constructor reads the fields in the
 * order that writeToParcel writes them.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class Fruit(
    private val tag: String? = "",
    private val score: Float = 0f,
    private val baikeInfo: BaikeData? = null
) : OutputItemData {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readFloat(),
        parcel.readParcelable(BaikeData::class.java.classLoader)
    )

    override fun optBaikeInfo(): BaikeData? {
        return baikeInfo
    }

    /**
     * A null tag reads as an empty string.
     */
    override fun optName(): String {
        return tag ?: ""
    }

    override fun optPosition(): RectF? {
        return null
    }

    override fun optScore(): Float {
        return score
    }

    /**
     * baikeInfo is written as a nested Parcelable and may be null; the constructor reads it back
     * with the BaikeData class loader.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeFloat(score)
        parcel.writeParcelable(baikeInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Fruit> {
        override fun createFromParcel(parcel: Parcel): Fruit {
            return Fruit(parcel)
        }

        override fun newArray(size: Int): Array<Fruit?> {
            return arrayOfNulls(size)
        }
    }
}
