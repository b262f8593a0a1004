/*
 * Shows a dialog-style screen saying AR measuring is not supported on this device. Its text and
 * actions depend on whether the Huawei AR path or the ARCore path applies. start puts the isHuawei
 * flag into the intent, and onCreate reads it into a field and builds the UI. setupPrompt fills
 * the message with the device name, colors key phrases red and wires three buttons. Showing the
 * screen and clicking each button send a StatisticEvent typed "hwar" or "arcore", and each button
 * ends by finishing the screen.
 */
package com.smart.scan.armeasure

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.smart.scan.R
import com.smart.scan.homepage.home.model.HomeDataProvider
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.jsbridge.WebConfig
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.phone.PhoneInfo
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.util.OsUtils
import com.smart.scan.library.util.StatusBarUtils
import com.smart.scan.library.util.ktx.lazyActivityView
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.ArConstant

/**
 * AR设备不支持时的提示弹窗
 */
class ArMeasurePromptDialog : ImmersiveActivity() {

    private val closeIcon by lazyActivityView<ImageView>(R.id.iv_close)
    private val contentText by lazyActivityView<TextView>(R.id.tv_content)
    private val downloadArCoreText by lazyActivityView<TextView>(R.id.tv_download_arcore)
    private val callCenterText by lazyActivityView<TextView>(R.id.tv_call_center)

    /**
     * 需要标注红色的提示信息
     */
    private val promptItems = arrayListOf("插件", "下载/更新", "联系客服")

    /**
     * 是否是华为手机
     */
    private var isHuawei = false

    /**
     * The fade transition is applied on every close, including the finish calls from the three
     * buttons.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place when the base class runs its
        // own setup.
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        applyTransparentStatusBar()
        StatusBarUtils.setTransparentStatusBar(this, false)
        setContentView(R.layout.dialog_ar_measure_prompt)

        // A missing extra and a null intent both give false, so the ARCore variant is the default.
        isHuawei = intent?.getBooleanExtra(KEY_IS_HUAWEI, false) ?: false

        setupPrompt()

        StatisticSender.sendEvent(StatisticEvent.Builder()
            .setActionId("show")
            .setType(if (isHuawei) "hwar" else "arcore")
            .setPageNameField("prompt")
            .build())
    }

    private fun setupPrompt() {
        val format = if (isHuawei) {
            AppRuntime.getContext().getString(R.string.hw_ar_measure_not_support_tip)
        } else {
            AppRuntime.getContext().getString(R.string.ar_measure_not_support_tip)
        }
        // 红色标注提示信息
        val rawInfo = String.format(format, getDeviceName())
        val builder = SpannableStringBuilder(rawInfo)
        promptItems.forEach {
            // indexOf finds only the first occurrence, so a phrase that appears twice is colored
            // once. For example, "插件" found at index 10 is spanned from 10 to 12, and an absent
            // phrase is skipped.
            val start = rawInfo.indexOf(it)
            if (start >= 0) {
                builder.setSpan(ForegroundColorSpan(Color.RED), start, start + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        contentText.text = builder

        closeIcon.setOnClickListener {
            StatisticSender.sendEvent(StatisticEvent.Builder()
                .setActionId("click")
                .setType(if (isHuawei) "hwar" else "arcore")
                .setPageNameField("prompt")
                .setPosition("close")
                .build())
            finish()
        }

        downloadArCoreText.setOnClickListener {
            // Huawei devices below Android 10 get only a toast. Newer Huawei devices request the
            // Huawei plugin, and all other devices request the Google plugin.
            if (isHuawei) {
                if (OsUtils.isBelowAndroid10()) {
                    ToastCompat.showShort("您暂不支持该插件，请联系客服")
                } else {
                    ArPluginManager.requestHuaweiPlugin(HomeDataProvider.getArCoreHW(), false)
                }
            } else {
                ArPluginManager.requestGooglePlugin(HomeDataProvider.getArCore(), false)
            }
            // The download click is logged after the request and no matter which branch ran.
            StatisticSender.sendEvent(StatisticEvent.Builder()
                .setActionId("click")
                .setType(if (isHuawei) "hwar" else "arcore")
                .setPageNameField("prompt")
                .setPosition("download")
                .build())
            finish()
        }

        callCenterText.setOnClickListener {
            // 直接打开 webview 页面
            BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.WebUrl.CALL_CENTER),
                WebConfig()
                    .setImmersiveStatusBar(false)
                    .setExtras("adjustResize", "1")
                    .setStatusBarFontDark(true)
            )
            StatisticSender.sendEvent(StatisticEvent.Builder()
                .setActionId("click")
                .setType(if (isHuawei) "hwar" else "arcore")
                .setPageNameField("prompt")
                .setPosition("callcenter")
                .build())
            finish()
        }
    }

    /**
     * 获取设备名称
     */
    private fun getDeviceName(): String {
        // Falls back from model to brand to Build.MANUFACTURER and finally to a fixed placeholder,
        // so the formatted prompt never gets an empty name.
        var name = PhoneInfo.getModel()
        if (name.isNullOrEmpty()) {
            name = PhoneInfo.getBrand()
        }
        if (name.isNullOrEmpty()) {
            name = android.os.Build.MANUFACTURER
        }
        if (name.isNullOrEmpty()) {
            name = "暂未识别"
        }
        return name
    }

    companion object {
        /**
         * Intent extra key shared by start and onCreate.
         */
        private const val KEY_IS_HUAWEI = "key_is_huawei"

        /**
         * 启动提示弹窗
         */
        fun start(isHuawei: Boolean = false) {
            // The launch goes through AppRuntime's context rather than an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is added to allow starting from a non-Activity context.
            val context = AppRuntime.getContext()
            val intent = Intent(AppRuntime.getContext(), ArMeasurePromptDialog::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(KEY_IS_HUAWEI, isHuawei)
            context.startActivity(intent)
        }
    }
}
