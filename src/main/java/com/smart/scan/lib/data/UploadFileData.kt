package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

/**
 * The key of an uploaded file, which later requests name the file by.
 */
@NotProguard
data class UploadFileData(
    var file: String? = null
)
