/*
 * Stores the retain-offer config in one key-value entry and reads it back only while the home info
 * reports a positive retain time. The banner and floating parts are exposed from that stored
 * config.
 */
@file:JvmName("DiscountCacheKt")

package com.smart.scan.discount

import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.homepage.home.model.HomeDataProvider
import com.smart.scan.library.util.KeyValueUtils

/**
 * Tags the loaded banner with a statistics type before returning it.
 */
fun getDiscountBanner(): BannersInfoEntity? {
    return getDiscountData()?.banner?.apply { statisticsType = "preferential" }
}

fun getDiscountData(): DiscountData? {
    // A retain time of zero or less hides any saved config without removing it.
    return if (getRetainTime() > 0) {
        KeyValueUtils.getObject(
            "discount",
            "key_discount_config",
            DiscountData::class.java
        )
    } else {
        null
    }
}

fun getFloatingBanner(): BannersInfoEntity? {
    return getDiscountData()?.floating
}

fun clearDiscountConfig() {
    KeyValueUtils.remove("discount", "key_discount_config")
}

fun saveDiscountData(discountData: DiscountData) {
    KeyValueUtils.putObject("discount", "key_discount_config", discountData)
}

fun getRetainTime(): Long {
    val homeInfoEntity = HomeDataProvider.getHomeInfo()
    return homeInfoEntity?.retainTime ?: 0L
}
