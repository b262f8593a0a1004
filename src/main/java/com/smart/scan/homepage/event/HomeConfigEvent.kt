package com.smart.scan.homepage.event

import com.smart.scan.library.annotation.NotProguard

/**
 * 首页配置数据事件
 */
@NotProguard
class HomeConfigEvent
