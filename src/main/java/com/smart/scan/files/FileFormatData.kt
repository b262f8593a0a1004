/*
 * Holds a Parcelable description of a file conversion: the accepted source extensions and format
 * name, the target extension and format name, and an icon resource for each side. The parcel
 * constructor and writeToParcel must keep the same field order, and equals and hashCode are
 * written out by hand so the array field compares by content.
 */
package com.smart.scan.files

import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class FileFormatData(
    var srcExts: Array<String>? = null,
    var srcFormatName: String? = "",
    var tarExt: String? = "",
    var tarFormatName: String? = "",
    var srcIconResId: Int = 0,
    var tarIconResId: Int = 0
) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them, so reordering either side
     * alone shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArray(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringArray(srcExts)
        parcel.writeString(srcFormatName)
        parcel.writeString(tarExt)
        parcel.writeString(tarFormatName)
        parcel.writeInt(srcIconResId)
        parcel.writeInt(tarIconResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Arrays are compared by content, so two instances holding separately created ["a"] arrays are
     * equal, while a null srcExts only equals another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        other as FileFormatData
        if (srcExts != null) {
            if (other.srcExts == null) return false
            if (!srcExts!!.contentEquals(other.srcExts!!)) return false
        } else if (other.srcExts != null) {
            return false
        }
        if (srcFormatName != other.srcFormatName) return false
        if (tarExt != other.tarExt) return false
        if (tarFormatName != other.tarFormatName) return false
        if (srcIconResId != other.srcIconResId) return false
        if (tarIconResId != other.tarIconResId) return false

        return true
    }

    override fun hashCode(): Int {
        // Matches equals by hashing array contents; each null field contributes 0 before the
        // multiply-and-add.
        var result = srcExts?.contentHashCode() ?: 0
        result = 31 * result + (srcFormatName?.hashCode() ?: 0)
        result = 31 * result + (tarExt?.hashCode() ?: 0)
        result = 31 * result + (tarFormatName?.hashCode() ?: 0)
        result = 31 * result + srcIconResId
        result = 31 * result + tarIconResId
        return result
    }

    /**
     * The companion is named CREATOR so the Android runtime can find the static field it uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<FileFormatData> {
        override fun createFromParcel(parcel: Parcel): FileFormatData {
            return FileFormatData(parcel)
        }

        override fun newArray(size: Int): Array<FileFormatData?> {
            return arrayOfNulls(size)
        }
    }
}
