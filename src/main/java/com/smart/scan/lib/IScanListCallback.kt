package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData

/**
 * Result of [ScanBox.outputList]: only the result's item list.
 */
interface IScanListCallback<T : OutputItemData> {
    /**
     * The body is empty by default, so callers that ignore the compressed file need not override
     * it.
     */
    fun onCompressSuccess(compressPath: String?) {
    }

    fun onSuccess(scanType: String, data: List<T>?)

    fun onFail(scanType: String, code: Int, message: String?)
}
