/*
 * Requests the retain offer only for logged-out users with a positive retain time. It then saves
 * or clears the cached config and notifies listeners through the event bus.
 */
@file:JvmName("DiscountFetcher")

package com.smart.scan.discount

import com.smart.scan.account.AccountHelper
import com.smart.scan.homepage.event.BannerChangedEvent
import com.smart.scan.homepage.event.ShowDiscountFloatEvent
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.util.ICallback
import org.greenrobot.eventbus.EventBus

/**
 * 获取挽留配置
 */
fun fetchDiscount(callback: ICallback<DiscountData?>? = null) {
    // Neither early return invokes the callback.
    if (AccountHelper.isLoggedIn()) return

    if (getRetainTime() <= 0) return

    com.smart.scan.discount.DiscountService.request(object : RequestCallback<DiscountData> {
        override fun onSuccess(discountData: DiscountData?) {
            // A null reply, or a false or null needRetain, clears the cache and reports null.
            if (discountData?.needRetain == true) {
                saveDiscountData(discountData)
                discountData.floating?.let {
                    //浮动
                    EventBus.getDefault().post(ShowDiscountFloatEvent(true, it))
                }
                callback?.onResult(discountData)
            } else {
                com.smart.scan.discount.clearDiscountConfig()
                callback?.onResult(null)
            }
            // Posted after every successful reply so banners re-read the cache. Failures post
            // nothing.
            EventBus.getDefault().post(BannerChangedEvent())
        }

        override fun onFail(code: Int, message: String?) {
            com.smart.scan.discount.clearDiscountConfig()
            callback?.onResult(null)
        }
    })
}
