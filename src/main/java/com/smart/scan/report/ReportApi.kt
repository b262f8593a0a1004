/*
 * Declares the two report endpoints, called through a proxy: a POST with a JSON body that finishes
 * a report, and a GET that asks whether one is needed.
 */
package com.smart.scan.report

import com.smart.scan.library.http.Call
import com.smart.scan.library.http.GET
import com.smart.scan.library.http.JsonBody
import com.smart.scan.library.http.POST
import com.smart.scan.library.http.POSTJSON
import com.smart.scan.library.http.bean.Response

interface ReportApi {

    @POST("/app/vip/finishReport")
    @POSTJSON
    fun finishReport(@JsonBody paramsJson: String?): Call<Response<Any>>?

    @GET("/app/vip/needReport")
    fun needReport(): Call<Response<NeedReportData>>?

}
