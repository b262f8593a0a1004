/*
 * Wraps one processed page URL as a result item with no score (0) and no box (null). Only url goes
 * into the Parcel, and a null url read back stays null until optName turns it into an empty
 * string.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

/**
 * One enhanced page of a document scan; its name is the URL of the processed image.
 */
@NotProguard
data class FileScanImage(
    private val url: String? = ""
) : OutputItemData {
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun optName(): String {
        return url ?: ""
    }

    override fun optPosition(): RectF? {
        return null
    }

    override fun optScore(): Float {
        return 0f
    }

    /**
     * Writes the single field that the Parcel constructor reads back, so a new field has to be
     * added to both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileScanImage> {
        override fun createFromParcel(parcel: Parcel): FileScanImage {
            return FileScanImage(parcel)
        }

        override fun newArray(size: Int): Array<FileScanImage?> {
            return arrayOfNulls(size)
        }
    }
}
