package com.smart.scan.homepage.event

import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.library.annotation.NotProguard

/**
 * 是否显示限时优惠
 */
@NotProguard
data class ShowDiscountFloatEvent @JvmOverloads constructor(var show: Boolean = false, var floatData: BannersInfoEntity? = null)
