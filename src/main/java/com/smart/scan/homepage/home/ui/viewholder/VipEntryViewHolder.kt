/*
 * Shows one VIP entry banner from HomePageData.vipEntry, made of a text, an icon and a button
 * image. A click dispatches the entry's action and logs a click event. bind stores the entry in
 * data, and reportShow later reads it to log a show event, so reportShow sends nothing until bind
 * has seen a non-null entry. When vipEntry is null, data becomes null, but the views and the click
 * listener keep whatever an earlier bind gave them.
 */
package com.smart.scan.homepage.home.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.feature.category.HomePageData
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.VipEntryData
import com.smart.scan.homepage.home.utils.AdEntityHelper
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.imageloader.GlideImageLoader

class VipEntryViewHolder(mItemView: View) : IViewHolder(mItemView) {
    private val iconView: ImageView = mItemView.findViewById(R.id.iv_icon)!!
    private val textView: TextView = mItemView.findViewById(R.id.tv_text)!!
    private val buttonView: ImageView = mItemView.findViewById(R.id.iv_button)!!
    private val rootView = mItemView
    /**
     * Holds the last bound entry. It is null before the first bind and whenever the page has no
     * VIP entry.
     */
    private var data: VipEntryData? = null

    private fun onClick(data: VipEntryData, vipEntryViewHolder: VipEntryViewHolder, v: View) {
        // Repeated rapid clicks, as judged by ClickUtils.isFastClick, return before any dispatch
        // or logging.
        if (ClickUtils.isFastClick()) return
        // The holder's tabType is written onto the entry before dispatch, so AdEntityHelper
        // receives the entry tagged with the current tab.
        data.tabType = vipEntryViewHolder.tabType
        AdEntityHelper.dispatchAdAction(data, vipEntryViewHolder.activity)
        // The click event carries the same page, position and column1 fields as the show event in
        // reportShow and differs only in its action id.
        StatisticSender.sendEvent(
            StatisticEvent.Builder().setActionId("click").setType("banner")
                .setPageNameField(vipEntryViewHolder.tabType)
                .setPosition(data.statisticsType)
                .setColumn1(data.link)
                .build()
        )
    }

    override fun bind(homePage: Any?) {
        if (homePage !is HomePageData) return
        data = homePage.vipEntry
        data?.let { vipEntry ->
            textView.text = vipEntry.text ?: "终身会员限时直降300元"
            // Bundled drawables act as placeholder and error image for both the icon load and the
            // button load.
            GlideImageLoader.loadUrlWithPlaceholder(
                AppRuntime.getContext(), iconView, vipEntry.image,
                R.drawable.ic_vip_entry_icon,
                R.drawable.ic_vip_entry_icon,
                false
            )
            GlideImageLoader.loadUrlWithPlaceholder(
                AppRuntime.getContext(), buttonView, vipEntry.button,
                R.drawable.ic_vip_entry_button,
                R.drawable.ic_vip_entry_button,
                false
            )
            // The listener captures vipEntry rather than reading the data field, so a click always
            // uses the entry from this bind.
            rootView.setOnClickListener {
                onClick(vipEntry, this, it)
            }
        }
    }

    fun reportShow() {
        data?.let {
            StatisticSender.sendEvent(
                StatisticEvent.Builder().setActionId("show").setType("banner")
                    .setPageNameField(tabType)
                    .setPosition(it.statisticsType)
                    .setColumn1(it.link)
                    .build()
            )
        }
    }
}
