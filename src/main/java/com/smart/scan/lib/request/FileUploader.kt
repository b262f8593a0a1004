/*
 * Uploads a file via ScanRequest.uploadFile and reduces the outcome to one string for the
 * callback: the file value on success, an empty string on failure.
 */
package com.smart.scan.lib.request

import com.smart.scan.lib.data.UploadFileData
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.util.ICallback
import java.io.File

fun upload(isTrial: Boolean, scanType: String, params: MutableMap<String, String>, file: File, callback: ICallback<String?>) {
    val mediaType = params["mediaType"] ?: ""
    // Removed so the media type goes only as its own argument; this changes the caller's map, and
    // a missing key becomes an empty media type.
    params.remove("mediaType")

    ScanRequest.uploadFile(isTrial, scanType, params, file, mediaType, object : RequestCallback<UploadFileData> {
        override fun onSuccess(responData: UploadFileData?) {
            callback.onResult(responData?.file)
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            callback.onResult("")
        }
    })
}
