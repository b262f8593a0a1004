/*
 * Runs a time-limited free trial kept in key-value storage. setTrialConfig stores an on/off switch
 * and a length in seconds. The first showTrialDialog call stores a start timestamp.
 * shouldOfferTrial combines the switch, the VIP state from AccountHelper and expiry, so it stays
 * false until setTrialConfig has stored true with a positive duration. The clock restarts only
 * after clearTrialStart removes the stored start.
 */
package com.smart.scan.processor

import android.app.Activity
import com.smart.scan.account.AccountHelper
import com.smart.scan.library.util.DurationFormatter
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.widget.TwoButtonDialog

class TrialManager {
    companion object {
        private const val KEY_TRIAL_START_TIME = "key_trial_start_time"
        private const val KEY_TRIAL_TIME = "key_trial_time"
        private const val KEY_TRIAL_SWITCH = "key_trial_switch"

        private fun recordTrialStart() {
            // The start is written only once, so showing the dialog again does not reset the
            // clock.
            if (!KeyValueUtils.contains(KEY_TRIAL_START_TIME)) {
                KeyValueUtils.putLong(KEY_TRIAL_START_TIME, System.currentTimeMillis())
            }
        }

        // The trial time is stored in seconds
        private val trialDurationMs: Long
            get() {
                var durationMs = 0L
                if (KeyValueUtils.contains(KEY_TRIAL_TIME)) {
                    // For example, a stored 3600 seconds gives 3,600,000 ms. A missing key gives
                    // 0, which isTrialExpired treats as expired.
                    durationMs = KeyValueUtils.getLong(KEY_TRIAL_TIME, 0L) * 1000
                }
                return durationMs
            }

        private fun getElapsedTrialMs(): Long {
            if (!KeyValueUtils.contains(KEY_TRIAL_START_TIME)) {
                // With no start recorded, the elapsed time is 0, so an unused trial with a
                // positive duration is not expired.
                return 0
            }
            val startTime = getTrialStartTime()
            if (startTime <= 0) {
                return 0
            }
            return System.currentTimeMillis() - startTime
        }

        private fun isTrialExpired(): Boolean {
            val durationMs = this.trialDurationMs
            // A zero or negative duration counts as expired, which covers a trial that was never
            // configured.
            if (durationMs <= 0) {
                return true
            }
            // For example, with a 3,600,000 ms duration started 4,000,000 ms ago, 4,000,000 >
            // 3,600,000 and the trial has expired.
            return getElapsedTrialMs() > durationMs
        }

        fun shouldOfferTrial(): Boolean {
            return KeyValueUtils.getBoolean(KEY_TRIAL_SWITCH, false)
                && !AccountHelper.isVipValid()
                && !isTrialExpired()
        }

        fun clearTrialStart() {
            // Removing the start lets the next showTrialDialog begin a new trial period.
            KeyValueUtils.remove(KEY_TRIAL_START_TIME)
        }

        fun getTrialStartTime(): Long {
            return KeyValueUtils.getLong(KEY_TRIAL_START_TIME, 0L)
        }

        fun setTrialConfig(enabled: Boolean, durationSeconds: Long) {
            KeyValueUtils.putBoolean(KEY_TRIAL_SWITCH, enabled)
            // This stores seconds, not ms; trialDurationMs multiplies by 1000 when it reads the
            // value.
            KeyValueUtils.putLong(KEY_TRIAL_TIME, durationSeconds)
        }

        fun showTrialDialog(activity: Activity?, negativeListener: TwoButtonDialog.NegativeClickListener?, positiveListener: TwoButtonDialog.PositiveClickListener?) {
            if (activity == null) {
                return
            }
            // This must run before the elapsed time is read, so a first-time dialog shows the full
            // duration as remaining.
            this.recordTrialStart()
            val durationMs = this.trialDurationMs
            val durationText = DurationFormatter.formatDuration(durationMs)
            // For example, 3,600,000 ms minus 600,000 ms elapsed leaves 3,000,000 ms. Once elapsed
            // passes the duration, this value is negative.
            val remainingText = DurationFormatter.formatDuration(durationMs - getElapsedTrialMs())
            // The click lambdas forward to the nullable listeners, so a null listener makes that
            // button's forward do nothing.
            TwoButtonDialog.create(activity)
                .setTitleText("试用福利")
                .setMessageText("您有" + durationText + "的免费试用机会\n也可开通终身会员使用\n试用时间剩余" + remainingText)
                .setCenterMessage(true)
                .setNegativeText("开通会员")
                .setNegativeClickListener { negativeListener?.onButtonClicked(it) }
                .setPositiveText("免费试用")
                .setPositiveClickListener { positiveListener?.onButtonClicked(it) }
                .show()
        }
    }
}
