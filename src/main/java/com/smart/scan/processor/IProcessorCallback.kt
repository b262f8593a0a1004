package com.smart.scan.processor

/**
 * Outcome of [ScanProcessor.dispatch]: the result screen opened, or a message for the user.
 */
interface IProcessorCallback {
    fun onSuccess()

    /**
     * msg is nullable, so a failure may arrive without text.
     */
    fun onFail(msg: String?)
}
