/*
 * Declares the retain-offer request. The returned call may be null, so callers must null-check it.
 */
package com.smart.scan.discount

import com.smart.scan.library.http.Call
import com.smart.scan.library.http.GET
import com.smart.scan.library.http.bean.Response

interface DiscountApi {
    @GET("/app/vip/needRetain")
    fun needRetain(): Call<Response<DiscountData>>?
}
