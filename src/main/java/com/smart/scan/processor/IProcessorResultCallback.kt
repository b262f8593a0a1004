package com.smart.scan.processor

/**
 * Outcome of a processing step that hands back a result instead of opening a screen.
 */
interface IProcessorResultCallback<in T> {
    /**
     * Contravariant in T: a callback for a supertype also accepts narrower results.
     */
    fun onSuccess(result: T)

    fun onFail(message: String?)
}
