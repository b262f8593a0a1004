/*
 * Presents one checked answer as a result item: the verdict is its name, its ItemCoord becomes a
 * RectF, and it has no score. ItemCoord is not Parcelable, so the box goes into the Parcel as
 * plain ints behind a presence marker.
 */
package com.smart.scan.lib.data.homework.math

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.library.annotation.NotProguard

/**
 * One checked answer: item is the verdict (YES, NO or EMPTY), itemCoord where it stands.
 */
@NotProguard
data class Item(
    var item: String? = "",
    var itemCoord: ItemCoord? = null
) : OutputItemData {
    /**
     * A null box is written as a 0 marker, a present one as 1 and its four values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null
        else ItemCoord(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())
    )

    override fun optName(): String {
        return item ?: ""
    }

    override fun optPosition(): RectF? {
        val coord = itemCoord ?: return null
        // Turns width and height into right and bottom edges. For example, x 10, y 20, width 30
        // and height 40 give left 10, top 20, right 40 and bottom 60. A new RectF is built on each
        // call.
        return RectF(
            coord.x.toFloat(), coord.y.toFloat(),
            (coord.x + coord.width).toFloat(), (coord.y + coord.height).toFloat()
        )
    }

    override fun optScore(): Float {
        return 0f
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(item)
        val coord = itemCoord
        // The marker and the four ints must keep the order that the Parcel constructor reads: x,
        // y, width, height.
        if (coord == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(coord.x)
            parcel.writeInt(coord.y)
            parcel.writeInt(coord.width)
            parcel.writeInt(coord.height)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel): Item {
            return Item(parcel)
        }

        override fun newArray(size: Int): Array<Item?> {
            return arrayOfNulls(size)
        }
    }
}
