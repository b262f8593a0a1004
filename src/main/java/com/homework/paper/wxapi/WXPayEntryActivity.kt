package com.homework.paper.wxapi

import com.smart.scan.third.wx.WxPayEntryActivity

/**
 * 微信支付回调
 */
class WXPayEntryActivity : WxPayEntryActivity() {
}
