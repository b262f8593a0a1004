/*
 * Generic single-method callback that delivers a result which may be null.
 */
package com.smart.scan.library.util

interface ICallback<T> {
    fun onResult(t: T?)
}
