/*
 * Holds the retain-offer reply. needRetain decides whether the rest is saved or the cache is
 * cleared.
 */
package com.smart.scan.discount

import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class DiscountData(
    var needRetain:Boolean?,
    var coupon:String?,
    var price:String?,
    var originalPrice:String?,
    var banner:BannersInfoEntity?,
    var floating:BannersInfoEntity?,
)
