/*
 * Routes an intent that reaches the home screen. A dynamic-shortcut launch is reported as a click
 * statistic first. Then a key_cmd tab command wins over a link, and a link either switches tab,
 * opens a web page or goes to the deeplink router. The Boolean result tells the caller whether
 * anything was handled.
 */
package com.smart.scan.homepage

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.util.UrlUtils
import com.smart.scan.utils.RouterHelper

class HomeIntentProcessor {

    companion object {
        private const val TAG = "HomeIntentProcessor"
        const val KEY_LINK = "key_link"

        /**
         * A null intent yields false through the elvis fallback.
         */
        fun isFromDynamicShortcut(intent: Intent?): Boolean {
            return intent?.getBooleanExtra(
                "key_from_dynamic_shortcut",
                false
            ) ?: false
        }


        fun handleIntent(intent: Intent?, mainView: IMainView): Boolean {
            val fromDynamicShortcut = isFromDynamicShortcut(intent)
            // The shortcut click is reported whether or not the intent is handled afterwards.
            if (fromDynamicShortcut) {
                val shortcutId =
                    intent?.getStringExtra("key_dynamic_shortcut_id")
                StatisticSender.sendEvent(
                    StatisticEvent.Builder()
                        .setActionId("click")
                        .setType(shortcutId)
                        .setPageNameField("desk")
                        .build()
                )
            }

            val cmd = intent?.getStringExtra("key_cmd")
            // A non-empty command returns here, so the link extra is never read in that case.
            if (!TextUtils.isEmpty(cmd)) {
                mainView.changeTab(cmd)
                return true
            }
            val link = intent?.getStringExtra(KEY_LINK)
            Log.d(
                TAG,
                "handle: fromDynamicShortcut = ${fromDynamicShortcut}, link = ${link}"
            )
            // Returning false lets the caller fall back to its own launch pages.
            if (link.isNullOrEmpty()) {
                return false
            }
            // The query is stripped before the path is matched, so
            // ".../ar/activity/main?key_cmd=x" switches to tab x instead of opening anything.
            if (link.substringBefore('?').endsWith("/ar/activity/main")) {
                mainView.changeTab(UrlUtils.getQueryParam(link, "key_cmd"))
            } else {
                // The "http" prefix also covers "https". Any other scheme goes to the deeplink
                // router.
                if (link.startsWith("http")) {
                    BridgeWebActivity.start(link)
                } else {
                    RouterHelper.handleDeeplink(link)
                }
            }
            return true
        }
    }


}
