/*
 * Wraps the retain-offer call. request starts it from an I/O thread, and NeedRetainCallback maps
 * the reply onto the caller's RequestCallback, reporting success only for success codes and
 * failure otherwise.
 */
package com.smart.scan.discount

import com.smart.scan.homepage.home.api.ResponseCodes
import com.smart.scan.library.http.Call
import com.smart.scan.library.http.Callback
import com.smart.scan.library.http.ProxyFactory
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.http.bean.Response
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 挽留弹窗请求类
 */
class DiscountService {
    companion object {
        /**
         * Built once with the companion and shared by every request.
         */
        private val api: DiscountApi =
            ProxyFactory.Builder().build()
                .create(DiscountApi::class.java)

        private fun getApi(): DiscountApi {
            return api
        }

        /**
         * 是否需要挽留
         */
        @JvmStatic
        fun request(callback: RequestCallback<DiscountData>?) {
            // The create block only enqueues the call. Because it is subscribed on an I/O
            // scheduler, enqueue runs there, and results arrive only through the callback.
            Observable.create { subscriber: Subscriber<in Response<DiscountData>?>? ->
                this.enqueueNeedRetain(
                    callback,
                    subscriber
                )
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        private fun enqueueNeedRetain(
            callback: RequestCallback<DiscountData>?,
            subscriber: Subscriber<in Response<DiscountData>?>?
        ) {
            val call = getApi().needRetain()
            // If the API returns no call, nothing is enqueued and the callback is never invoked.
            call?.enqueue(
                NeedRetainCallback(callback)
            )
        }

        private class NeedRetainCallback(private val callback: RequestCallback<DiscountData>?) :
            Callback<Response<DiscountData>?> {
            override fun onResponse(
                call: Call<Response<DiscountData>?>?,
                response: Response<DiscountData>?
            ) {
                // A null response reports code -1 with the message no response. A non-success code
                // passes the server code and message, turning a null message into an empty string.
                if (response != null) {
                    if (ResponseCodes.isSuccessCode(response.code)) {
                        callback?.onSuccess(response.data)
                    } else {
                        callback?.onFail(response.code, response.message ?: "")
                    }
                } else {
                    callback?.onFail(-1, "no response")
                }
                // onCompleted follows every onSuccess or onFail on both the response path and the
                // failure path.
                callback?.onCompleted()
            }

            override fun onFailure(
                call: Call<Response<DiscountData>?>?,
                e: Throwable?
            ) {
                callback?.onFail(-1, e?.message ?: "")
                callback?.onCompleted()
            }
        }
    }
}
