package com.smart.scan.homepage.home.bean

import com.smart.scan.library.annotation.NotProguard

/**
 * 首页底部底部tab数据
 *
 */
@NotProguard
data class BottomTabData(
    var tabType: String?,
    var tabName: String?,
    var unClickIcon: String?,
    var clickedIcon: String?,
    var deeplink: String?
)
