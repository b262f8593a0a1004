/*
 * One counted object, with a name, a score and its position as a RectF, returned through the
 * OutputItemData accessors and passed around as a Parcelable. Unlike AnimalPlant it keeps a
 * non-null name. Its position has no default, so callers must supply one, possibly null.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class Count(
    private val name: String = "",
    private val score: Float = 0f,
    private val position: RectF?
) : OutputItemData {
    override fun optName(): String {
        return name
    }

    override fun optPosition(): RectF? {
        return position
    }

    override fun optScore(): Float {
        return score
    }

    /**
     * A null string from the parcel becomes an empty name to keep name non-null; fields are read
     * in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readParcelable(RectF::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeFloat(score)
        parcel.writeParcelable(position, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Count> {
        override fun createFromParcel(parcel: Parcel): Count {
            return Count(parcel)
        }

        override fun newArray(size: Int): Array<Count?> {
            return arrayOfNulls(size)
        }
    }
}
