/*
 * Sends payment-success statistic events for the orders that ReportRepository returns, then
 * acknowledges each order through finishReport. requestReportData starts a fetch, and on success
 * reportOrders sends the events and calls retryLog for each order. A failed fetch comes back as
 * MSG_FETCH_DATA and a failed acknowledgement as MSG_REPORT_RETRY, both after 500 ms on the main
 * thread. fetchCount and retryCount are shared by every order and cap how many calls go out. Any
 * successful acknowledgement clears both counters and every pending message.
 */
package com.smart.scan.report

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.platform.MPlatform

/**
 * There is one eager instance on the main looper, so every delayed retry runs on the main thread.
 * The nested callbacks reach it through instance because they are not inner classes.
 */
class ReportHandler private constructor() : Handler(Looper.getMainLooper()) {
    companion object {

        private const val MSG_FETCH_DATA = 10001
        private const val MSG_REPORT_RETRY = 10002
        private var fetchCount = 0
        private var retryCount = 0

        /**
         * Each method checks count > MAX_COUNT before incrementing. Counts 0 through 10 pass, so
         * at most 11 calls go through between resets.
         */
        private const val MAX_COUNT = 10
        private const val RETRY_DELAY_MS = 500L

        @JvmStatic
        val instance: ReportHandler = ReportHandler()
    }

    /**
     * Every acknowledgement, whether a first try or a retry, takes a slot from retryCount. An
     * empty or null order number still uses a slot but sends nothing.
     */
    @Synchronized
    private fun retryLog(orderNo: String?) {
        if (retryCount > MAX_COUNT) return
        retryCount++
        if (!orderNo.isNullOrEmpty()) {
            ReportRepository.finishReport(orderNo, ReportRetryCallback(orderNo))
        }
    }

    private fun reportOrders(reportData: NeedReportData?) {
        // Null orders are skipped. Each remaining order gets a tab event, first and limitedtime
        // events if its flags ask for them, and then an acknowledgement.
        reportData?.orderList?.forEach { orderData ->
            orderData ?: return@forEach

            val eventBuilder = StatisticEvent.Builder()
                .setActionId("success")
                .setType("tab")
                .setPageNameField("pay")
                .setPicIdField(orderData.amount.toString())
                .setColumn1(orderData.vipType)
                .setLeft(orderData.orderNo)
                .setSendNow()

            // Miao and homework builds carry source and tabType in position and status; every
            // other build uses taskId and top.
            if (MPlatform.isMiaoBuild() || MPlatform.isHomeworkBuild()) {
                eventBuilder.setPosition(orderData.source)
                    .setStatus(orderData.tabType)
            } else {
                eventBuilder.setTaskId(orderData.source)
                    .setTop(orderData.tabType)
            }

            if (orderData.isGroupon == true) {
                eventBuilder.setAdSource("pintuan")
            }

            StatisticSender.sendEvent(eventBuilder.build())

            // isFirst and isLimitedTime are compared with the string "1", and any other value,
            // null included, sends no extra event.
            if (orderData.isFirst == "1") {

                val firstEventBuilder = StatisticEvent.Builder()
                    .setActionId("success")
                    .setType("first")
                    .setPageNameField("pay")
                    .setPicIdField(orderData.amount.toString())
                    .setColumn1(orderData.vipType)
                    .setLeft(orderData.orderNo)
                    .setSendNow()

                if (orderData.isGroupon == true) {
                    firstEventBuilder.setAdSource("pintuan")
                }

                if (MPlatform.isMiaoBuild() || MPlatform.isHomeworkBuild()) {
                    firstEventBuilder.setPosition(orderData.source)
                        .setStatus(orderData.tabType)
                } else {
                    firstEventBuilder.setTaskId(orderData.source)
                        .setTop(orderData.tabType)
                }

                StatisticSender.sendEvent(firstEventBuilder.build())


            }

            if (orderData.isLimitedTime == "1") {
                // This event carries only limitedTimeS and the groupon marker, not the amount or
                // the order number.
                val limitedTimeEventBuilder = StatisticEvent.Builder()
                    .setActionId("success")
                    .setType("limitedtime")
                    .setPageNameField("pay")
                    .setPosition(orderData.limitedTimeS)
                    .setSendNow()

                if (orderData.isGroupon == true) {
                    limitedTimeEventBuilder.setAdSource("pintuan")
                }

                StatisticSender.sendEvent(limitedTimeEventBuilder.build())
            }

            // Called once per order, right after that order's events are sent.
            instance.retryLog(orderData.orderNo)
        }
    }

    private fun clearCounters() {
        // Dropping every pending message also cancels queued retries for other orders and any
        // delayed refetch.
        removeCallbacksAndMessages(null)
        fetchCount = 0
        retryCount = 0
    }

    /**
     * Every fetch counts toward fetchCount, whether it comes from a caller or from a
     * MSG_FETCH_DATA retry.
     */
    @Synchronized
    fun requestReportData() {
        if (fetchCount > MAX_COUNT) return
        fetchCount++
        ReportRepository.checkNeedReport(ReportDataCallback())
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_FETCH_DATA -> requestReportData()
            // obj holds the order number set in ReportRetryCallback.onFail.
            MSG_REPORT_RETRY -> retryLog(msg.obj as String?)
            else -> {}
        }
    }

    private class ReportDataCallback : RequestCallback<NeedReportData> {

        override fun onSuccess(result: NeedReportData?) {
            instance.reportOrders(result)
        }

        override fun onCompleted() {
            super.onCompleted()
        }

        override fun onFail(code: Int, errorMessage: String?) {
            // A failed fetch is retried after 500 ms until fetchCount passes MAX_COUNT.
            instance.sendEmptyMessageDelayed(MSG_FETCH_DATA, RETRY_DELAY_MS)
        }

    }

    /**
     * content is the order number, which is reposted with MSG_REPORT_RETRY on failure.
     */
    private class ReportRetryCallback(private val content: String) : RequestCallback<Any> {

        override fun onSuccess(result: Any?) {
            // A single successful acknowledgement resets both counters and clears the whole queue.
            instance.clearCounters()
        }

        override fun onFail(code: Int, errorMessage: String?) {
            val message = Message.obtain().apply {
                what = MSG_REPORT_RETRY
                obj = content
            }
            instance.sendMessageDelayed(message, RETRY_DELAY_MS)
        }

        override fun onCompleted() {
            super.onCompleted()
        }
    }


}
