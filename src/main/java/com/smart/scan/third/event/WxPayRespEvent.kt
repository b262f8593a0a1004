/*
 * Event object that carries the WeChat pay result code to EventBus subscribers.
 */
package com.smart.scan.third.event

import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class WxPayRespEvent(var respCode: Int)
