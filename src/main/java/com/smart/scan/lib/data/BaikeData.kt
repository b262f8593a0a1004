/*
 * Parcelable pair of a description text and a URL for a recognition result. Both strings may be
 * null. They are written and read back in the order desc then url, and the creator rebuilds
 * instances through the parcel constructor.
 */
package com.smart.scan.lib.data

import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class BaikeData(
    // 结果文字描述
    var desc: String? = null,
    var url: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaikeData> {
        override fun createFromParcel(parcel: Parcel): BaikeData {
            return BaikeData(parcel)
        }

        override fun newArray(size: Int): Array<BaikeData?> {
            return arrayOfNulls(size)
        }
    }
}
