/*
 * Serves as the activity WeChat opens after a payment. It builds its own API handle, parses the
 * launching or new intent into onReq or onResp callbacks, and passes only pay-type responses to
 * WxApiManager.dispatchPayResult. It then closes itself, so the payment screen returns to the
 * caller.
 */
package com.smart.scan.third.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.smart.scan.os.AppConfig
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class WxPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val TAG = "BaseWXPayEntryActivity"

    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate: " + this)
        try {
            wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, true)
            wxApi?.handleIntent(intent, this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // If creating the handle or parsing the intent throws, the activity closes at once and
            // no pay result is dispatched.
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent: " + this + ", " + intent)
        // Stores the new intent so later getIntent calls see the latest launch.
        setIntent(intent)
        try {
            wxApi?.handleIntent(intent, this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onReq(req: BaseReq?) {
        // Unlike onResp, this only logs and leaves the activity open.
        Log.i(TAG, "onReq: " + this + ", " + req)
    }

    override fun onResp(resp: BaseResp?) {
        Log.i(TAG, "onResp: " + this + ", " + resp)
        // Other response types are ignored, but the activity still finishes below.
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d(TAG, "onPayFinish, " + this + ", errCode = " + resp.errCode)
            WxApiManager.dispatchPayResult(resp.errCode)
        }
        finish()
    }
}
