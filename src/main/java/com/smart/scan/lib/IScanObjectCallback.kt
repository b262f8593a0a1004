package com.smart.scan.lib

import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData

/**
 * Result of [ScanBox.output]: the whole result object.
 */
interface IScanObjectCallback<T : OutputItemData> {
    /**
     * The image was compressed (or kept) before the request; the path is the file sent.
     */
    fun onCompressSuccess(compressPath: String?) {
    }

    /**
     * Success can still deliver null data, so check it before reading the item list or the result.
     */
    fun onSuccess(scanType: String, data: OutputData<T>?)

    fun onFail(scanType: String, code: Int, message: String?)
}
