/*
 * optItemList hands back the images list itself, not a copy, so changes to it show in this result;
 * it is null when unset.
 */
package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

/**
 * Document scan result: the processed pages.
 */
@NotProguard
data class FileScanData(
    var images: MutableList<FileScanImage>? = null
) : OutputData<FileScanImage> {
    override fun optItemList(): MutableList<FileScanImage>? {
        return images
    }
}
