package com.smart.scan.homepage.event

import com.smart.scan.library.annotation.NotProguard

/**
 * 首页banner数据变动事件
 */
@NotProguard
class BannerChangedEvent
