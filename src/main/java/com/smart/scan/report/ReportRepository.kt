/*
 * Sends the two report requests for callers. Each public entry point builds an Observable whose
 * subscribe lambda, run on an IO scheduler, enqueues the HTTP call. A callback class for each
 * endpoint turns the raw reply into onSuccess or onFail, always followed by onCompleted.
 */
package com.smart.scan.report

import androidx.collection.ArrayMap
import com.smart.scan.homepage.home.api.ResponseCodes
import com.smart.scan.library.http.Call
import com.smart.scan.library.http.Callback
import com.smart.scan.library.http.GlobalParams
import com.smart.scan.library.http.ProxyFactory
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.http.bean.Response
import com.smart.scan.os.AppRuntime
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object ReportRepository {
    /**
     * Built once, when the object is first used, and shared by both requests through getApi.
     */
    private val reportApi = ProxyFactory.Builder().build().create(ReportApi::class.java)

    /**
     * Passes a finish-report reply on to the caller's callback; a null callback turns every branch
     * into a no-op.
     */
    private class FinishReportCallback(private val callback: RequestCallback<Any>?):
        Callback<Response<Any>> {
        override fun onResponse(call: Call<Response<Any>>?, response: Response<Any>?) {
            if (response != null) {
                // Only codes accepted by ResponseCodes.isSuccessCode count as success; any other
                // code is passed on with its message, or with an empty string if the message is
                // null.
                if (ResponseCodes.isSuccessCode(response.code)) {
                    callback?.onSuccess(response.data)
                } else {
                    callback?.onFail(response.code, response.message ?: "")
                }
            } else {
                // A code of -1 stands for a missing reply or a transport failure, not a server
                // code.
                callback?.onFail(-1, "no response")
            }
            // onCompleted runs after onSuccess or onFail on every path.
            callback?.onCompleted()
        }

        override fun onFailure(call: Call<Response<Any>>?, e: Throwable?) {
            callback?.onFail(-1, e?.message ?: "")
            callback?.onCompleted()
        }
    }

    @JvmStatic
    fun finishReport(orderNo: String?, callback: RequestCallback<Any>?) {
        // subscribeOn(Schedulers.io()) runs the subscribe lambda, and so the enqueue, on an IO
        // thread, and finishReport returns at once.
        Observable.create<Any> { enqueueFinishReport(orderNo, callback, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun enqueueFinishReport(orderNo: String?, callback: RequestCallback<Any>?, it: Observer<*>) {
        // The body is a JSON string that GlobalParams builds from a one-entry map {orderNo:
        // value}; a null orderNo is still added as an entry.
        getApi().finishReport(GlobalParams.mapToJsonString(AppRuntime.getContext(),
            ArrayMap<String, String>().apply { put("orderNo", orderNo) }, false)
        )?.enqueue(FinishReportCallback(callback))
    }

    /**
     * Maps replies the same way as FinishReportCallback, but for NeedReportData.
     */
    class NeedReportCallback(private val callback: RequestCallback<NeedReportData>?) :
        Callback<Response<NeedReportData>> {

        override fun onResponse(call: Call<Response<NeedReportData>>?, response: Response<NeedReportData>?) {
            if (response != null) {
                if (ResponseCodes.isSuccessCode(response.code)) {
                    callback?.onSuccess(response.data)
                } else {
                    callback?.onFail(response.code, response.message ?: "")
                }
            } else {
                callback?.onFail(-1, "no response")
            }
            callback?.onCompleted()
        }

        override fun onFailure(call: Call<Response<NeedReportData>>?, e: Throwable?) {
            callback?.onFail(-1, e?.message ?: "")
            callback?.onCompleted()
        }
    }

    @JvmStatic
    fun checkNeedReport(callback: RequestCallback<NeedReportData>?) {
        Observable.create<Any> { enqueueNeedReport(callback, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun getApi(): ReportApi {
        return reportApi
    }

    private fun enqueueNeedReport(callback: RequestCallback<NeedReportData>?, it: Observer<*>) {
        // If needReport() returns null, no request is sent and the callback is never invoked.
        getApi().needReport()?.enqueue(NeedReportCallback(callback))
    }
}
