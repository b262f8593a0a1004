/*
 * Decides what the home screen shows as the observed lifecycle moves. In onCreate it registers
 * with EventBus and VisibleObserver and passes the launch intent to HomeIntentProcessor. If that
 * handled nothing, it tries the upgrade page or the VIP page, and otherwise runs the automatic
 * upgrade check; in every case it then shows or hides the floating banner. pendingIntent keeps the
 * latest intent so the visibility listener can skip the VIP page after a dynamic-shortcut launch.
 * EventBus events later repeat the upgrade check, the launch-page check and the banner logic, and
 * onDestroy undoes both registrations.
 */
package com.smart.scan.homepage

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.smart.scan.MainActivity
import com.smart.scan.account.AccountHelper
import com.smart.scan.account.event.SignInResultEvent
import com.smart.scan.base.ILauncherActivity
import com.smart.scan.camera.CropActivity
import com.smart.scan.camera.ScanCameraBaseActivity
import com.smart.scan.discount.getFloatingBanner
import com.smart.scan.homepage.event.HomeConfigEvent
import com.smart.scan.homepage.event.ShowDiscountFloatEvent
import com.smart.scan.homepage.flash.model.FlashModel
import com.smart.scan.homepage.flash.view.FlashActivity
import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.homepage.home.utils.AdEntityHelper
import com.smart.scan.homepage.test.TestHelperActivity
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.jsbridge.DebugWebActivity
import com.smart.scan.jsbridge.WebConfig
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.DateTimeHelper
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.os.VisibleObserver
import com.smart.scan.rn.DebugRNActivity
import com.smart.scan.rn.RNActivity
import com.smart.scan.shortcut.DynamicShortcutManager
import com.smart.scan.upgrade.CheckAppUpgradeEvent
import com.smart.scan.upgrade.UpgradeSdkHelper
import com.smart.scan.utils.ArConstant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainLifecycleObserver(private val mainView: IMainView) : DefaultLifecycleObserver {

    /**
     * Set in onCreate and onNewIntent, and cleared in onStop and after each onVisible, so it only
     * describes the intent that caused the current return to the foreground.
     */
    private var pendingIntent: Intent? = null
    /**
     * Bound to the main looper, so the delayed page openings run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun showLaunchPageIfNeeded(): Boolean {
        // All four conditions must hold. isIntervalElapsed limits the upgrade page to once per
        // day, using the time stored when it was last opened.
        if (FlashModel.isConfigLoaded()
            && AccountHelper.isVip()
            && isIntervalElapsed()
            && AccountHelper.getUpgradeVip() != null
        ) {
            //会员升级开放了,则显示会员升级页
            handler.postDelayed({
                // After the 500 ms delay the top activity is checked again, so nothing opens if
                // the user has left the home screen. The method still returned true.
                openUpgradePageIfHome()
            }, 500)
            return true
        }
        return false
    }

    private fun openUpgradePageIfHome() {
        val visibleObserver = VisibleObserver.getInstance()
        val curActivity = visibleObserver.getTopActivity()
        //有可能在回收站或调试控制界面,单纯检查是否在首页是不够的
        if (curActivity is MainActivity) {
            val params = JsonObject()
            params.addProperty("pageFrom", "home")
            RNActivity.launcher.open("", params)
            // The show time is stored only when the page actually opens, and isIntervalElapsed
            // reads it.
            KeyValueUtils.putLong("key_upgrade_vip_last_show_time", System.currentTimeMillis())
        }
    }

    private fun showBanner(entity: BannersInfoEntity?) {
        // 如果用户已登录（VIP 用户或普通登录用户），隐藏 Banner 并返回。
        if (AccountHelper.isLoggedIn()) {
            mainView.hideFloatingView()
            return
        }
        // 如果 Banner 实体数据有效且包含图片资源，则显示 Banner。
        if (entity != null && !entity.image.isNullOrEmpty()) {
            val floatingView = mainView.showFloatingView(entity.image)
            // When no view comes back, neither the click listener nor the show statistic is set
            // up.
            if (floatingView != null) {
                floatingView.setOnClickListener {
                    // The observer is passed explicitly because onBannerClicked lives in the
                    // companion object and needs mainView.
                    onBannerClicked(entity, this@MainLifecycleObserver, it)
                }
                // 埋点
                StatisticSender.sendEvent(
                    StatisticEvent.Builder()
                        .setActionId("show")
                        .setType("preferential")
                        .setPageNameField("window")
                        .build()
                )
            }
        } else {
            // 如果 Banner 实体数据无效或未包含图片资源，则隐藏 Banner。
            mainView.hideFloatingView()
        }
    }

    /**
     * The upgrade page comes first and the VIP page for logged-out users second. False means a
     * logged-in user got no upgrade page, and the caller then runs the automatic upgrade check.
     */
    private fun tryShowLaunchPage(): Boolean {
        if (showLaunchPageIfNeeded()) {
            return true
        }

        //未登录状态下,显示会员页面
        if (!AccountHelper.isLoggedIn()){
            handler.postDelayed({
                openVipWebPage()
            }, 500)
            return true
        }
        return false
    }

    private val visibleListener = object : VisibleObserver.Listener {
        // Builds a fresh list of class names that VisibleObserver is told to ignore on every call.
        override fun ignoreActivities(): MutableList<String>? {
            val ignores: MutableList<String> = ArrayList()
            ignores.add(FlashActivity::class.java.getName())
            ignores.add(BridgeWebActivity::class.java.getName())
            ignores.add(DebugWebActivity::class.java.getName())
            ignores.add(TestHelperActivity::class.java.getName())
            ignores.add(ScanCameraBaseActivity::class.java.getName())
            ignores.add(DebugRNActivity::class.java.getName())
            ignores.add(RNActivity::class.java.getName())
            ignores.add(CropActivity::class.java.getName())
            ignores.add(ILauncherActivity::class.java.getName())
            return ignores
        }

        override fun onVisible() {
            // 检查用户是否未登录并且不是从动态快捷方式启动的应用
            if (!AccountHelper.isLoggedIn()
                && !HomeIntentProcessor.isFromDynamicShortcut(pendingIntent)
            ) {
                BridgeWebActivity.start(
                    ArConstant.addBaseUrl(ArConstant.WebUrl.VIP),
                    WebConfig.create()
                        .setExtras("tabType", "hotlaunch") //热启动
                        .setStatusBarFontDark(false)
                )
            }

            // Clearing the intent keeps a later visibility change from reusing the same shortcut
            // flag.
            pendingIntent = null
        }

        override fun onInvisible() {

        }
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBus.getDefault().register(this)
        // Replacing rather than adding the listener means only this listener is the one
        // VisibleObserver holds afterwards.
        VisibleObserver.getInstance().replaceListener(visibleListener)
        pendingIntent = mainView.optIntent()
        val handleIntent = HomeIntentProcessor.handleIntent(pendingIntent!!, mainView)
        // When the intent was handled, this creation shows neither launch page and skips the
        // automatic upgrade check.
        if (!handleIntent) {
            if (!tryShowLaunchPage()) {
                UpgradeSdkHelper.instance.autoCheck()
            }
        }

        //展示浮标
        showBanner(getFloatingBanner())
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Cleared on stop, so returning without a new intent is not treated as a shortcut launch.
        pendingIntent = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Undoes both registrations made in onCreate.
        VisibleObserver.getInstance().removeListener(visibleListener)
        EventBus.getDefault().unregister(this)
        super.onDestroy(owner)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedCheckAppUpgradeEvent(event: CheckAppUpgradeEvent?) {
        if (event == null) return
        UpgradeSdkHelper.instance.autoCheck()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedHomeConfigEvent(event: HomeConfigEvent?) {
        if (event == null) return
        // This repeats only the upgrade-page check, which first requires FlashModel's config to be
        // loaded. The result is ignored, and the VIP-page fallback is not tried here.
        showLaunchPageIfNeeded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedShowDiscountFloatEvent(event: ShowDiscountFloatEvent?) {
        if (event == null) return
        // Even when show is true, showBanner still hides the banner for logged-in users.
        if (event.show) {
            showBanner(event.floatData)
        } else {
            mainView.hideFloatingView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedSignEvent(event: SignInResultEvent?) {
        if (event == null) return
        //刷新一下长按图标
        DynamicShortcutManager.updateShortcuts()
        // A sign-in result hides the banner only if the user is now logged in. Otherwise the
        // banner is left as it is.
        if (AccountHelper.isLoggedIn()) {
            mainView.hideFloatingView()
        }
    }

    fun onNewIntent(intent: Intent?) {
        pendingIntent = intent
        // Unlike onCreate, the result is ignored, so an unhandled new intent triggers no launch
        // page or upgrade check.
        HomeIntentProcessor.handleIntent(pendingIntent, mainView)
    }

    companion object {
        private fun isIntervalElapsed(): Boolean {
            val todayTime = System.currentTimeMillis()
            // When nothing is stored, the default of 0 counts as a different day, so the first
            // check passes.
            val vipShowTime = KeyValueUtils.getLong("key_upgrade_vip_last_show_time", 0L)
            return !DateTimeHelper.isSameDay(todayTime, vipShowTime)
        }

        /**
         * This is the cold-launch variant of the VIP page opened in onVisible, tagged "coldlaunch"
         * and "home".
         */
        private fun openVipWebPage() {
            BridgeWebActivity.start(
                ArConstant.addBaseUrl(ArConstant.WebUrl.VIP),
                WebConfig.create()
                    .setStatusBarFontDark(false)
                    .setExtras(
                        "pageFrom", "home",
                        "tabType", "coldlaunch"
                    )
            )
        }

        private fun onBannerClicked(
            entity: BannersInfoEntity,
            self: MainLifecycleObserver,
            view: View
        ) {
            // Rapid repeat taps are dropped, so a burst of taps produces one ad action and one
            // click statistic.
            if (!ClickUtils.isFastClick()) {
                AdEntityHelper.onAdClicked(entity, self.mainView.optActivity())
                // 埋点
                StatisticSender.sendEvent(
                    StatisticEvent.Builder()
                        .setActionId("click")
                        .setType("preferential")
                        .setPageNameField("window")
                        .build()
                )
            }
        }
    }


}
