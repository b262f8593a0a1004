/*
 * Keeps one ScanApi proxy, built from a ProxyFactory.Builder with no settings applied when the
 * object initializes, and returned by every getApi call.
 */
package com.smart.scan.lib.request

import com.smart.scan.library.http.ProxyFactory
import kotlin.jvm.JvmStatic

object ScanApiProvider {
    private val api: ScanApi

    init {
        val builder = ProxyFactory.Builder()
        api = builder.build().create(ScanApi::class.java)
    }

    @JvmStatic
    fun getApi(): ScanApi = api
}
