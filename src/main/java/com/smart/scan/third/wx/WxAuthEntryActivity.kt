/*
 * Serves as the activity WeChat opens after a login attempt. It builds its own API handle rather
 * than using the shared one in WxApiManager, passes each incoming intent to the login helper with
 * itself as the event handler, and closes itself once a callback arrives.
 */
package com.smart.scan.third.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galdetix.login.wechat.WechatLoginHelper
import com.smart.scan.os.AppConfig
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信登录回调入口 Activity 的基类，回调交给登录模块处理。
 */
open class WxAuthEntryActivity : Activity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, true)
        // Both the handle and the launch intent must be present before anything is passed on.
        wxApi?.let { api -> intent?.let { temp -> WechatLoginHelper.handleIntent(temp, this, api) } }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        // The new intent is not stored with setIntent, so getIntent still returns the original
        // one.
        wxApi?.let { api -> WechatLoginHelper.handleIntent(intent, this, api) }
    }

    override fun onReq(req: BaseReq?) {
        // Requests from WeChat are not handled, and the activity simply closes.
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        WechatLoginHelper.handleResp(resp)
        finish()
    }
}
