/*
 * Sends named events to JavaScript through the RCTDeviceEventEmitter of the context captured by
 * ScanPackage; every helper funnels into emitEvent and passes its payload as a JSON string.
 */
package com.smart.scan.rn

import android.text.TextUtils
import android.util.Log
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.JsonObject
import com.smart.scan.jsbridge.BridgeDataProvider

object RnEventEmitter {
  private const val TAG = "EventEmitter"

  /**
   * 注销登录
   */
  @JvmStatic
  fun sendAccountCancel() {
    emitEvent("onAccountCancel")
  }

  /**
   * 登录状态变化了
   */
  @JvmStatic
  fun sendLoginChanged(data: JsonObject? = BridgeDataProvider.getUserInfo().toJsonObject()) {
    // A null payload is sent as an empty string, not as the text null.
    emitEvent("onLoginChanged", "${data ?: ""}")
  }

  /**
   * requestPermission 申请电话权限结束
   */
  @JvmStatic
  fun sendRequestPhonePermissionFinish() {
    emitEvent("onRequestPhonePermissionFinish")
  }

  /**
   * 发送事件
   */
  @JvmStatic
  fun sendEvent(eventName: String, params: JsonObject?) {
    emitEvent(eventName, "${params ?: ""}")
  }

  /**
   * 微信支付结果
   */
  @JvmStatic
  fun sendWxPayResponse(respCode: Int) {
    sendEvent("onWxPayResponse", JsonObject().apply { addProperty("respCode", respCode) })
  }

  /**
   * 给RN发送事件
   */
  @JvmStatic
  fun emitEvent(eventName: String, params: String = "") {
    Log.d(TAG, "sendEventToRn: $eventName, $params")
    if (TextUtils.isEmpty(eventName)) {
      return
    }
    // Events emitted before ScanPackage has a context are dropped silently; exceptions from the
    // bridge are printed, not rethrown.
    try {
      ScanPackage.reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        ?.emit(eventName, params)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
