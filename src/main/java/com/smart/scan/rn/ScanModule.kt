/*
 * Exposes native app services to React Native JavaScript as promise-based bridge methods. Each
 * method parses its optional JSON string with JsonUtils, calls one app service (SecJob,
 * PackageUtils, BridgeDataProvider, KeyValueUtils, or the account, web, payment or statistics
 * helpers) and resolves the promise with a map. That map holds an integer code and, for queries, a
 * nested data map. Code 200 marks a handled request and -100 marks missing required input, and no
 * method here calls reject. getUserInfo can hand its promise to a UserInfoPromiseCallback, and
 * notifyPaySuccess passes a SignInCallback to the account refresh.
 */
package com.smart.scan.rn

import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.JsonObject
import com.smart.scan.account.AccountManager
import com.smart.scan.account.LoginPresenter
import com.smart.scan.account.api.AccountRepository
import com.smart.scan.jsbridge.BridgeDataProvider
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.jsbridge.WebConfig
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.security.SecJob
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.library.util.PackageUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.os.VisibleObserver
import com.smart.scan.permission.PermissionUtil
import com.smart.scan.processor.getFuncUsedFlag
import com.smart.scan.utils.LaunchStats
import com.smart.scan.third.wx.WxApiManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        private const val TAG = "ScanModule"
    }

    /**
     * JavaScript reaches these methods through this name, so it must match what the JS side looks
     * up.
     */
    override fun getName(): String {
        return "ScanModule"
    }

    @ReactMethod
    fun decryptString(params: String?, promise: Promise) {
        Log.d(TAG, "decryptString: $params")
        val json = JsonUtils.fromJson(params, JsonObject::class.java)
        // A missing salt falls back to 1 and missing text to an empty string, so the transform
        // always runs; for example, {"encryptText":"abc"} is processed with salt 1.
        val salt = json.get("salt")?.getAsInt() ?: 1
        val encryptText = json.get("encryptText")?.getAsString() ?: ""
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        val map = Arguments.createMap()
        // The output of SecJob.transform is returned under plainText inside data, next to code
        // 200.
        map.putString("plainText", SecJob.transform(AppRuntime.getContext(), encryptText, salt))
        zpMap.putMap("data", map)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun encryptString(params: String?, promise: Promise) {
        Log.d(TAG, "encryptString")
        val json = JsonUtils.fromJson(params, JsonObject::class.java)
        val salt = json.get("salt")?.getAsInt() ?: 1
        val plainText = json.get("plainText")?.getAsString() ?: ""
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        val map = Arguments.createMap()
        // This mirrors decryptString but calls transformSafe, and the output goes back under the
        // encryptText key.
        map.putString("encryptText", SecJob.transformSafe(AppRuntime.getContext(), plainText, salt))
        zpMap.putMap("data", map)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun queryApp(params: String?, promise: Promise) {
        Log.d(TAG, "queryApp: $params")
        val json = JsonUtils.fromJson(params, JsonObject::class.java)
        val packageName = json.get("packageName")?.getAsString() ?: ""
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        val map = Arguments.createMap()
        map.putString("packageName", packageName)
        // Version fields are added only when the package is found, so callers must check installed
        // before reading appVersionCode or appVersionName.
        val isInstalled = PackageUtils.isPackageInstalled(AppRuntime.getContext(), packageName)
        map.putBoolean("installed", isInstalled)
        if (isInstalled) {
            map.putInt("appVersionCode", PackageUtils.getPackageVersionCode(AppRuntime.getContext(), packageName))
            map.putString("appVersionName", PackageUtils.getPackageVersionName(AppRuntime.getContext(), packageName))
        }
        zpMap.putMap("data", map)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun requestPhonePermission(params: String?, promise: Promise) {
        Log.d(TAG, "requestPhonePermission: $params")
        val activity = VisibleObserver.getInstance().getTopActivity()
        // A permission prompt needs a live FragmentActivity, so the top activity must be non-null,
        // not destroyed and of that type before the check starts.
        if (activity != null && !activity.isDestroyed && activity is FragmentActivity) {
            // The check runs on the main dispatcher, and its completion reaches JS as an
            // RnEventEmitter event rather than through the promise.
            CoroutineScope(Dispatchers.Main).launch {
                PermissionUtil.checkFirstStartPermissions(activity) {
                    RnEventEmitter.sendRequestPhonePermissionFinish()
                }
            }
        } else {
            // no usable activity: report completion right away
            RnEventEmitter.sendRequestPhonePermissionFinish()
        }
        // Both branches resolve with 200 right away, before the permission flow ends, so JS must
        // wait for the emitted event to learn when it finished.
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun notifyPaySuccess(params: String?, promise: Promise) {
        Log.d(TAG, "notifyPaySuccess: $params")
        // Starts the user-info refresh without waiting for it; SignInCallback handles the
        // response, and the promise resolves at once whatever the fetch outcome.
        AccountRepository.fetchUserInfoAndSync(SignInCallback(), false)
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun getUserInfo(params: String?, promise: Promise) {
        Log.d(TAG, "getUserInfo: $params")
        val uInfo = BridgeDataProvider.getUserInfo()
        // An absent or empty params string leaves checkUid null, which is then treated as true.
        val checkUid = if (params.isNullOrEmpty()) {
            null
        } else {
            JsonUtils.fromJson(params, JsonObject::class.java)
                .get("checkUid")
        }
        // Only an explicit false skips the uid check, so the cached info is returned even when it
        // has no uid.
        val isCheckUid = checkUid?.getAsBoolean() ?: true
        // without a uid the user info is fetched first and resolved in the callback
        if (isCheckUid && uInfo.uid.isNullOrEmpty()) {
            // The promise is resolved later by the callback, and returning here keeps it from
            // being resolved a second time below.
            LoginPresenter.fetchUserInfo(UserInfoPromiseCallback(promise))
            return
        }
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        zpMap.putMap("data", uInfo.toRNMap())
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun getAppInfo(params: String?, promise: Promise) {
        Log.d(TAG, "getAppInfo: $params")
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        zpMap.putMap("data", BridgeDataProvider.getAppInfo().toRNMap())
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun getDeviceData(params: String?, promise: Promise) {
        Log.d(TAG, "getDeviceData: $params")
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        zpMap.putMap("data", BridgeDataProvider.getDeviceInfo().toRNMap())
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun getReportInfo(params: String?, promise: Promise) {
        Log.d(TAG, "getReportInfo: $params")
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        val map = Arguments.createMap()
        // Both values are sent as strings: the first launch time and the getFuncUsedFlag result
        // under the notUsed key.
        map.putString("activeTime", LaunchStats.firstLaunchTime.toString())
        map.putString("notUsed", getFuncUsedFlag().toString())
        zpMap.putMap("data", map)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun saveData(params: String?, promise: Promise) {
        Log.d(TAG, "saveData: $params")
        val json = JsonUtils.fromJson(params, JsonObject::class.java)
        val key = json.get("key")?.getAsString() ?: ""
        val value = json.get("value")?.getAsString() ?: ""
        // Pairs are stored under the BridgeH5 group that getData reads. A missing key or value is
        // saved as an empty string, and the saved pair is echoed back.
        KeyValueUtils.saveString("BridgeH5", key, value)
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        val map = Arguments.createMap()
        map.putString("key", key)
        map.putString("value", value)
        zpMap.putMap("data", map)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun getData(params: String?, promise: Promise) {
        Log.d(TAG, "getData: $params")
        val key = JsonUtils.fromJson(params, JsonObject::class.java)
            .get("key")?.getAsString() ?: ""
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        val map = Arguments.createMap()
        map.putString("key", key)
        // An unknown key yields the empty default with code 200, so JS cannot tell a missing entry
        // from an empty one.
        map.putString("value", KeyValueUtils.getString("BridgeH5", key, ""))
        zpMap.putMap("data", map)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun startCommonWebActivity(params: String?, promise: Promise) {
        Log.d(TAG, "startCommonWebActivity: $params")
        val jsonObj = JsonUtils.fromJson(params, JsonObject::class.java)
        val url = jsonObj.get("url")?.getAsString() ?: ""
        val config = jsonObj.get("config")?.getAsJsonObject()
        // An empty url skips the launch and returns -100. Otherwise the config, which may be null,
        // goes to WebConfig and the page starts with code 200.
        val code = if (TextUtils.isEmpty(url)) {
            -100
        } else {
            val webConfig = WebConfig(config)
            BridgeWebActivity.start(url, webConfig)
            200
        }
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", code)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun showDiscount(params: String?, promise: Promise) {
        Log.d(TAG, "showDiscount: $params")
        val json = JsonUtils.fromJson(params, JsonObject::class.java)
        // The whole parsed object is passed on unchanged; no fields are checked here.
        BridgeDataProvider.pushDiscount(json)
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun statistics(params: String?, promise: Promise) {
        Log.d(TAG, "statistics: $params")
        val event = JsonUtils.fromJson(params, StatisticEvent::class.java)
        // A null event or an empty action id returns -100 without sending anything; otherwise the
        // event is sent and 200 is returned.
        val code = if (event == null || TextUtils.isEmpty(event.getActionId())) {
            -100
        } else {
            StatisticSender.sendEvent(event)
            200
        }
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", code)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun goToLogin(params: String?, promise: Promise) {
        Log.d(TAG, "goToLogin: $params")
        val json = JsonUtils.fromJson(params, JsonObject::class.java)
        // The null-safe call lets a null parse result fall back to an empty reqId.
        val reqId = json?.get("reqId")?.getAsString() ?: ""
        AccountManager.getInstance().login(reqId)
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun finishRN(params: String?, promise: Promise) {
        Log.d(TAG, "finishRN: $params")
        val json = JsonUtils.fromJson(params, JsonObject::class.java)
        val pageTag = JsonUtils.getString(json, "pageTag", "")
        // Without a pageTag, the current activity is finished only if it is an RNActivity, so a
        // native page on top stays open.
        if (pageTag.isNullOrEmpty()) {
            VisibleObserver.getInstance().getCurrentActivity()?.let {
                if (it is RNActivity) {
                    it.finish()
                }
            }
        } else {
            // close the most recent RN page carrying the requested tag
            val activityList = VisibleObserver.getInstance().getStartedActivities()
            if (!activityList.isNullOrEmpty()) {
                // The scan starts from the last entry, and the break stops it after the first
                // match. If nothing matches, no page closes and 200 is still returned.
                for (i in activityList.size - 1 downTo 0) {
                    val item = activityList[i]
                    if (item is RNActivity && pageTag == item.getExtra("pageTag")) {
                        item.finish()
                        break
                    }
                }
            }
        }
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        promise.resolve(zpMap)
    }

    @ReactMethod
    fun wxPay(params: String?, promise: Promise) {
        Log.d(TAG, "wxPay: $params")
        // A 200 here only means the request was handed to WxApiManager, not that the payment went
        // through.
        WxApiManager.sendPayRequest(JsonUtils.fromJson(params, JsonObject::class.java))
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        promise.resolve(zpMap)
    }
}
