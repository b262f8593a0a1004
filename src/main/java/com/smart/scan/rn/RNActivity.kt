/*
 * Hosts the "ScanRN" React Native component in an activity reached through the "/ar/activity/rn"
 * route. The companion's open builds a deeplink carrying statisticsType and extras as JSON text.
 * ARouter injects them into the two fields in onCreate before super.onCreate, so the delegate's
 * launch options can already read them. Launch options merge user info, app info, each extras
 * entry as a string, and usage stats into one Bundle. While alive, the activity forwards sign-in
 * results from EventBus to JS, and on destroy it asks for an upgrade check when it was opened from
 * home.
 */
package com.smart.scan.rn

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.google.gson.JsonObject
import com.smart.scan.account.AccountHelper
import com.smart.scan.account.event.SignInResultEvent
import com.smart.scan.jsbridge.BridgeDataProvider
import com.smart.scan.library.log.AppLogger
import com.smart.scan.library.phone.PhoneInfo
import com.smart.scan.library.util.StatusBarUtils
import com.smart.scan.library.util.parseJson
import com.smart.scan.library.util.safeGetAs
import com.smart.scan.processor.getFuncUsedFlag
import com.smart.scan.upgrade.CheckAppUpgradeEvent
import com.smart.scan.utils.LaunchStats
import com.smart.scan.utils.RouterHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ar/activity/rn")
class RNActivity : ReactActivity() {

    @JvmField @Autowired(name = "statisticsType")
    var statisticsType: String? = ""

    @JvmField @Autowired(name = "extras")
    var extras: String? = ""

    /**
     * Adds isLogin and reqId to the user info JSON and emits it to RN; a null reqId is sent as an
     * empty string.
     */
    private fun reportLoginState(reqId: String?) {
        val userInfo = BridgeDataProvider.getUserInfo().toJsonObject()
        userInfo.addProperty("isLogin", AccountHelper.isLoggedIn())
        userInfo.addProperty("reqId", reqId ?: "")
        RnEventEmitter.sendLoginChanged(userInfo)
    }

    override fun getMainComponentName(): String? {
        return "ScanRN"
    }

    // 解析后的 extras，首次使用时缓存
    private var extrasJson: JsonObject? = null

    /**
     * Parses extras on first use and caches the result; when parsing gives null nothing is cached,
     * so the next call parses again.
     */
    private fun getExtrasJson(): JsonObject? {
        return extrasJson ?: let {
            extras?.parseJson().also {
                extrasJson = it
            }
        }
    }

    /**
     * Looks up key in the parsed extras, passing "" to safeGetAs as the fallback value.
     */
    fun getExtra(key: String): String {
        return safeGetAs(getExtrasJson(), key, "")
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        val mainName = mainComponentName
        return object : ReactActivityDelegate(this@RNActivity, mainName) {
            override fun getLaunchOptions(): Bundle {
                val bundle = Bundle()
                val context = this@RNActivity
                // Any exception below is only logged, so a failing step leaves the bundle with
                // whatever was put before it.
                try {
                    bundle.putBundle("userInfo", BridgeDataProvider.getUserInfo().toBundle())
                    bundle.putBundle("appInfo", BridgeDataProvider.getAppInfo().toBundle())
                    if (!TextUtils.isEmpty(context.statisticsType)) {
                        bundle.putString("statisticsType", context.statisticsType)
                    }
                    context.getExtrasJson()?.let {json ->
                        json.keySet()?.forEach {
                            // Every non-null extras entry becomes a top-level string prop, e.g.
                            // {"pageFrom":"home","n":3} gives pageFrom="home" and n="3"; asString
                            // on a nested object or array throws and ends the loop through the
                            // catch.
                            val element = json.get(it)
                            if (element != null && !element.isJsonNull) {
                                bundle.putString(it, element.asString ?: "")
                            }
                        }
                    }
                    // 增加用户激活用户活跃数据
                    bundle.putInt("nouid", PhoneInfo.getFirstUidEmpty())
                    bundle.putInt("launchCount", LaunchStats.getLaunchCount())
                    bundle.putString("activeTime", LaunchStats.firstLaunchTime.toString())
                    // 功能使用标记
                    bundle.putInt("notUsed", getFuncUsedFlag())
                } catch (e : Exception) {
                    e.printStackTrace()
                }
                return bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 依赖注入自动注入参数值
        ARouter.getInstance().inject(this)
        // Injection must come first, because super.onCreate starts the React app and reads
        // statisticsType and extras through getLaunchOptions.
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this, false)
        // Paired with the unregister in onDestroy so the finished activity stops receiving events.
        EventBus.getDefault().register(this)
        AppLogger.info(TAG, "onCreate: statisticsType = $statisticsType, mExtras = $extras")
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        AppLogger.info(TAG, "onDestroy: mExtras = $extras")
        // 从首页跳转过来，需要检查版本更新
        if (safeGetAs(extras?.parseJson(), "pageFrom", "") == "home") {
            EventBus.getDefault().post(CheckAppUpgradeEvent())
        }
        super.onDestroy()
    }

    /**
     * 处理登录结果事件，发送给 RN 侧
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedSignInEvent(event: SignInResultEvent?) {
        // A null event is ignored and nothing is sent to RN.
        if (event == null) {
            return
        }
        reportLoginState(event.reqId)
    }

    companion object launcher {

        private const val TAG = "RNActivity"

        /**
         * 打开 RN 页面
         * @param statisticsType RN 页面统计类型
         * @param extras 额外参数
         */
        @JvmStatic
        fun open(statisticsType: String? = "", extras : JsonObject? = null) {
            // 跳转新 Activity，统一使用 deeplink
            val params = HashMap<String, String>()
            // Null arguments become empty strings, and extras travels as JSON text that
            // getExtrasJson parses back on the other side.
            params["statisticsType"] = statisticsType.orEmpty()
            params["extras"] = extras?.toString().orEmpty()
            RouterHelper.handleDeeplink(RouterHelper.buildDeeplink("/ar/activity/rn", params), statisticsType)
        }
    }
}
