package com.smart.scan.report

import com.google.gson.annotations.SerializedName
import com.smart.scan.library.annotation.NotProguard

/**
 * Order details; [limitedTimeS] is serialized under the key "limitedTime".
 */
@NotProguard
data class OrderData(
    var orderNo: String? = "",
    var amount: Int = 0,
    var payAt: String? = "",
    var vipType: String?  = "",
    var source: String? = "",
    var isFirst: String? = "",
    var tabType: String? = "",
    @SerializedName("isLimitedTime")
    var isLimitedTime: String? = "",
    @SerializedName("limitedTime")
    var limitedTimeS: String? = "",
    var isGroupon: Boolean? = false
)
