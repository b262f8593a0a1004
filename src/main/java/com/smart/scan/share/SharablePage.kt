/*
 * Lets a screen offer a share button: implementers supply two statistics labels and the share
 * action, and injectShareButton passes the view to ShareButtonBinder, which wires the click and
 * sends a show event at once. A click that passes the fast-click check runs doShare and then sends
 * a click event, and both events carry the same type, page-name, position and pic-id fields.
 */
package com.smart.scan.share

import android.view.View
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.util.ClickUtils

interface SharablePage {
    fun getStatisticsType(): String?
    fun getTabType(): String?

    // Binds the share action to the given button and reports that it was shown
    fun injectShareButton(view: View?) {
        ShareButtonBinder.bind(this, view)
    }

    fun doShare()

    object ShareButtonBinder {
        @JvmStatic
        fun bind(page: SharablePage, view: View?) {
            // A null view binds no listener and sends no show event.
            if (view != null) {
                view.setOnClickListener {
                    if (ClickUtils.isFastClick()) return@setOnClickListener
                    page.doShare()
                    page.reportClick()
                }
                page.reportShow()
            }
        }
    }

    private fun reportShow() {
        StatisticSender.sendEvent(
            StatisticEvent.Builder().setActionId("show")
                .setType("share").setPageNameField("button")
                .setPosition(getStatisticsType())
                .setPicIdField(getTabType())
                .build()
        )
    }

    private fun reportClick() {
        StatisticSender.sendEvent(
            StatisticEvent.Builder().setActionId("click")
                .setType("share").setPageNameField("button")
                .setPosition(getStatisticsType())
                .setPicIdField(getTabType())
                .build()
        )
    }
}
