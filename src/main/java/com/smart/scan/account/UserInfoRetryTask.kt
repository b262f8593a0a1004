/*
 * Retries on a timer until a uid is available, then asks for user info if the user is not logged
 * in. Each attempt made without a uid reports a failure statistic. schedule runs a fresh task
 * after a delay, and run resets the counter and makes the first attempt. Later attempts arrive as
 * handler messages on the main thread, one every DELAY_MS.
 */
package com.smart.scan.account

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.smart.scan.library.log.AppLogger
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.phone.PhoneInfo
import com.smart.scan.library.thread.TaskExecutor
import kotlin.jvm.JvmStatic

class UserInfoRetryTask : Runnable {

    private var retryCount: Int = 0

    private val page: String?

    constructor() {
        this.page = ""
    }

    constructor(page: String?) {
        this.page = page
    }

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == MSG_RETRY) {
                checkRetry()
            }

        }
    }

    /**
     * Trace with a uid that never appears: attempts 1 to 6 each report a failure with position 1
     * to 6 and post a retry, and the seventh message finds retryCount at 6 and stops. The first
     * attempt calls fetchUserInfoIfLoggedOut even without a uid. Later attempts fetch only once a
     * uid exists and then post nothing, which ends the chain.
     */
    private fun checkRetry() {

        if (retryCount >= MAX_RETRY) {
            cancelPending()
            return
        }

        ++retryCount
        AppLogger.log(
            "GetUserInfoByUidDelayTask",
            "optUid: mCurCount = $retryCount, page = $page"
        )

        if (retryCount == 1) {

            if (PhoneInfo.getWlbUid().isNullOrEmpty()) {
                reportFailure()
                handler.sendEmptyMessageDelayed(MSG_RETRY, DELAY_MS)
            }
            fetchUserInfoIfLoggedOut()

        } else {

            if (PhoneInfo.getWlbUid().isNullOrEmpty()) {
                reportFailure()
                handler.sendEmptyMessageDelayed(MSG_RETRY, DELAY_MS)
            } else {

                fetchUserInfoIfLoggedOut()
            }
        }


    }

    /**
     * Drops every retry message still queued on this task's own handler.
     */
    private fun cancelPending() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun fetchUserInfoIfLoggedOut() {
        if (!AccountHelper.isLoggedIn()) {
            LoginPresenter.fetchUserInfo()
        }
    }

    private fun reportFailure() {
        StatisticSender.sendEvent(
            StatisticEvent.Builder()
                .setActionId("fail")
                .setType("optuid")
                .setPageNameField(page)
                .setPosition(retryCount.toString())
                .build()
        )
    }

    override fun run() {
        retryCount = 0
        checkRetry()
    }

    companion object {
        private const val MSG_RETRY = 2184
        private const val DELAY_MS: Long = 3000L
        private const val MAX_RETRY = 6

        @JvmStatic
        fun schedule(page: String?) {
            TaskExecutor.runInBackgroundDelayed(
                UserInfoRetryTask(page),
                DELAY_MS
            )
        }
    }
}
