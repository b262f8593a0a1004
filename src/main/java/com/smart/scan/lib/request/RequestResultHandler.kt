/*
 * Turns request outcomes into RequestCallback calls and sends a statistic event with action id
 * "request", "success" or "fail" through StatisticSender. handleResponse and handleError call
 * onSuccess or onFail, then onCompleted, and only then build and send the event, so the callback
 * sees the result first.
 */
package com.smart.scan.lib.request

import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.http.bean.Response
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender

object RequestResultHandler {

    /**
     * Stores the error code as text in column 1 and the message in the task id field.
     */
    private fun reportFailureEvent(type: String, pageName: String, errorCode: Int, errorMsg: String) {
        val statisticEvent = StatisticEvent.Builder()
            .setActionId("fail")
            .setType(type.lowercase())
            .setPageNameField(pageName)
            .setColumn1(errorCode.toString())
            .setTaskId(errorMsg)
            .build()

        StatisticSender.sendEvent(statisticEvent)
    }

    private fun reportSuccessEvent(type: String, pageName: String) {
        val statisticEvent = StatisticEvent.Builder()
            .setActionId("success")
            .setType(type.lowercase())
            .setPageNameField(pageName)
            .build()

        StatisticSender.sendEvent(statisticEvent)
    }

    private fun reportRequestEvent(type: String, pageName: String) {
        val statisticEvent = StatisticEvent.Builder()
            .setActionId("request")
            .setType(type.lowercase())
            .setPageNameField(pageName)
            .build()

        StatisticSender.sendEvent(statisticEvent)
    }

    fun <T> handleError(type: String, pageName: String, e: Throwable?, callback: RequestCallback<T>) {
        // A thrown error has no server code, so it reports -1, the same fallback handleResponse
        // uses.
        val errCode = -1

        callback.onFail(errCode, e?.message)
        callback.onCompleted()

        // The callback gets the possibly null message; only the event substitutes "unknown".
        val errMsg = e?.message ?: "unknown"
        reportFailureEvent(type, pageName, errCode, errMsg)
    }

    fun <T> handleResponse(type: String, pageName: String, response: Response<T>?, callback: RequestCallback<T>) {
        val data = response?.data
        // Non-null data is the only success test; a null response, or a response with null data,
        // goes to the failure branch.
        if (data != null) {
            callback.onSuccess(data)
            callback.onCompleted()

            reportSuccessEvent(type, pageName)
        } else {
            // Example: a null response gives -1 and "unknown"; a response with code 500, message
            // "busy" and no data gives 500 and "busy".
            val errCode = response?.code ?: -1
            val errMsg = response?.message ?: "unknown"

            callback.onFail(errCode, errMsg)
            callback.onCompleted()

            reportFailureEvent(type, pageName, errCode, errMsg)
        }
    }

    fun logRequest(type: String, pageName: String) {
        reportRequestEvent(type, pageName)
    }
}
