package com.homework.paper.wxapi

import com.smart.scan.third.wx.WxAuthEntryActivity

/**
 * 微信登录回调
 */
class WXEntryActivity : WxAuthEntryActivity() {
}
