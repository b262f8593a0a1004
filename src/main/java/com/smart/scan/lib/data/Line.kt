/*
 * Gives a text line its words as the item name and its box as the item position. writeToParcel
 * writes the words and then the box, which is the order the Parcel constructor reads them back.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

/**
 * One recognized text line: its words and the line's box in source-image pixels.
 */
@NotProguard
data class Line(
    private val words: String? = "",
    private val location: RectF? = null
) : OutputItemData {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(RectF::class.java.classLoader)
    )

    /**
     * Null words read as an empty string, so a caller never gets a null name.
     */
    override fun optName(): String {
        return words ?: ""
    }

    /**
     * Returns the stored RectF itself, not a copy, so a caller that changes it also changes this
     * line's box.
     */
    override fun optPosition(): RectF? {
        return location
    }

    override fun optScore(): Float {
        // Text lines carry no confidence.
        return 0f
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(words)
        parcel.writeParcelable(location, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Line> {
        override fun createFromParcel(parcel: Parcel): Line {
            return Line(parcel)
        }

        override fun newArray(size: Int): Array<Line?> {
            return arrayOfNulls(size)
        }
    }
}
