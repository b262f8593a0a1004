/*
 * Holds one process-wide WeChat API handle and sends requests through it, including pay orders
 * built from JSON. The handle is created and registered lazily by ensureRegistered, which the send
 * and support-check paths call first, and unregister resets it. Pay results come back through
 * WxPayEntryActivity and are fanned out by dispatchPayResult.
 */
package com.smart.scan.third.wx

import com.google.gson.JsonObject
import com.smart.scan.library.util.PackageUtils
import com.smart.scan.os.AppConfig
import com.smart.scan.os.AppRuntime
import com.smart.scan.rn.RnEventEmitter
import com.smart.scan.third.event.WxPayRespEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

object WxApiManager {

    const val WECHAT_PACKAGE = "com.tencent.mm"

    /**
     * Created only in ensureRegistered, and kept after unregister so later calls reuse the field
     * once it has been rebuilt.
     */
    private var api: IWXAPI? = null
    /**
     * Guards against registering twice, and unregister clears it so the next ensureRegistered call
     * builds a fresh handle.
     */
    private var registered = false

    @JvmStatic
    fun isPaySupported(): Boolean {
        ensureRegistered()
        // Compares the installed WeChat's supported API level against a fixed minimum for
        // payments.
        return api != null && api!!.getWXAppSupportAPI() >= 654314752
    }

    @JvmStatic
    fun isWxInstalled(): Boolean {
        // Does not register first, so before any registration it falls back to a package-manager
        // lookup of the WeChat package.
        return api?.isWXAppInstalled() ?: PackageUtils.isPackageInstalled(AppRuntime.getContext(), WECHAT_PACKAGE)
    }

    @JvmStatic
    fun dispatchPayResult(errCode: Int) {
        // The same code goes to native EventBus subscribers and to the React Native side, so
        // listeners in either layer get the result.
        EventBus.getDefault().post(WxPayRespEvent(errCode))
        RnEventEmitter.sendWxPayResponse(errCode)
    }

    @JvmStatic
    fun ensureRegistered() {
        if (!registered) {
            val context = com.smart.scan.os.AppRuntime.getContext()
            val appId = AppConfig.wxAppId
            api = WXAPIFactory.createWXAPI(context, appId, true)
            api?.registerApp(appId)
            registered = true
        }
    }

    @JvmStatic
    fun sendRequest(req: BaseReq?) {
        ensureRegistered()
        // Each request is tagged with the current time in milliseconds as its transaction id.
        req?.transaction = System.currentTimeMillis().toString()
        api?.sendReq(req)
    }

    @JvmStatic
    fun sendPayRequest(json: JsonObject?) {
        // A null payload sends nothing, so no pay result will ever be dispatched for it.
        if (json == null) {
            return
        }
        val req = PayReq()
        // Any missing key becomes an empty string rather than failing here.
        req.appId = com.smart.scan.library.util.JsonUtils.getString(json, "appId", "")
        req.partnerId = com.smart.scan.library.util.JsonUtils.getString(json, "partnerId", "")
        req.prepayId = com.smart.scan.library.util.JsonUtils.getString(json, "prepayId", "")
        req.packageValue = com.smart.scan.library.util.JsonUtils.getString(json, "packageValue", "")
        req.nonceStr = com.smart.scan.library.util.JsonUtils.getString(json, "nonceStr", "")
        req.timeStamp = com.smart.scan.library.util.JsonUtils.getString(json, "timeStamp", "")
        req.sign = com.smart.scan.library.util.JsonUtils.getString(json, "sign", "")
        req.signType = com.smart.scan.library.util.JsonUtils.getString(json, "signType", "")
        sendRequest(req)
    }

    @JvmStatic
    fun unregister() {
        if (registered) {
            api?.unregisterApp()
            registered = false
        }
    }
}
