/*
 * Parcelable record of one pickable file, filled either from a storage scan (path, name, time and
 * size) or from a picker Uri. The secondary constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances through it. The two format methods
 * turn the raw time and size into display text.
 */
package com.smart.scan.files

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard
import com.smart.scan.library.util.DateTimeHelper
import java.util.Locale

/**
 * A file the user can pick: a local path found on storage, or a Uri from the system picker.
 */
@NotProguard
data class FilePickData(
    var uri: Uri? = null,
    var filePath: String? = null,
    var fileName: String? = null,
    var createTime: Long = 0,
    var fileSize: Long = 0
) : Parcelable {

    /**
     * The order must stay uri, filePath, fileName, createTime, fileSize to match writeToParcel,
     * because a reordering silently swaps values of the same type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(filePath)
        parcel.writeString(fileName)
        parcel.writeLong(createTime)
        parcel.writeLong(fileSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Empty when the time is unknown (picked through a Uri).
     */
    fun getFormattedCreateTime(): String {
        return if (createTime > 0) DateTimeHelper.formatDateTime(createTime) else ""
    }

    /**
     * 1023 gives "1023B", 1536 gives "1.5KB", 3145728 gives "3.0MB".
     */
    fun getFormattedFileSize(): String {
        return when {
            fileSize < 1024 -> "${fileSize}B"
            // Locale.ROOT keeps a dot as the decimal separator. 1048575 is still below 1024*1024
            // and prints "1024.0KB".
            fileSize < 1024 * 1024 -> String.format(Locale.ROOT, "%.1fKB", fileSize / 1024f)
            else -> String.format(Locale.ROOT, "%.1fMB", fileSize / (1024f * 1024f))
        }
    }

    companion object CREATOR : Parcelable.Creator<FilePickData> {
        override fun createFromParcel(parcel: Parcel): FilePickData {
            return FilePickData(parcel)
        }

        override fun newArray(size: Int): Array<FilePickData?> {
            return arrayOfNulls(size)
        }
    }
}
