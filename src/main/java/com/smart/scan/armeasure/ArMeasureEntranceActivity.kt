/*
 * Acts as a pass-through screen for the AR measure route. It reads routing extras, picks an AR
 * backend through IArMeasureService, launches that backend or ArMeasurePromptDialog, and finishes
 * itself on every path. The companion builds the deeplink for this same route, and the measureType
 * it writes is read back by the measureType field here.
 */
package com.smart.scan.armeasure

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.lib.service.ServicesProvider
import com.lib.service.services.IArMeasureService
import com.smart.scan.R
import com.smart.scan.camera.TmpData
import com.smart.scan.camera.toTmpData
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.RouterHelper

/**
 * AR 测量的跳转入口，根据设备支持情况启动对应的测量页面或提示弹窗
 */
@Route(path = "/ar/activity/armeasure")
class ArMeasureEntranceActivity : ImmersiveActivity() {

    @Autowired(name = "key_group")
    @JvmField
    var group: String? = null

    @Autowired(name = "key_group_name")
    @JvmField
    var groupName: String? = null

    @Autowired(name = "key_feature_name")
    @JvmField
    var featureName: String? = null

    /**
     * key type 表示进行测距的手段
     */
    @Autowired(name = "key_type")
    @JvmField
    var type: String? = null

    /**
     * 这个字段对应的是从 OCR 跳转过来的时候，标示Tab 的
     */
    @Autowired(name = "tabType")
    @JvmField
    var tabType: String? = null

    /**
     * 统计，从哪里进入到测距界面
     */
    @Autowired(name = "key_statistics_type")
    @JvmField
    var statisticsType: String? = null

    /**
     * 测距类型，0 表示普通，1 表示测高。
     */
    @Autowired(name = "measureType")
    @JvmField
    var measureType: String? = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the service the feature is unavailable, so the screen exits before any extras
        // are injected.
        var manager: IArMeasureService? = ServicesProvider.getArMeasureService()
        if (manager == null) {
            ToastCompat.showShortRes(R.string.not_support_this_function)
            finish()
            return
        }
        // Injection must happen before the launch calls below read measureType and the other
        // fields.
        ARouter.getInstance().inject(this)

        // Huawei devices never reach the ARCore check. They get the Huawei AR page when it is
        // supported, otherwise the prompt with isHuawei set to true.
        if (manager.isHuaweiProduct(AppRuntime.getContext())) {
            if (manager.supportHwAr(AppRuntime.getContext())) {
                manager.startHwArActivity(AppRuntime.getContext(), measureType ?: "0", buildTmpDataJson())
                finish()
            } else {
                ArMeasurePromptDialog.start(true)
                finish()
            }
            return
        }

        if (!manager.supportAr(AppRuntime.getContext())) {
            ArMeasurePromptDialog.start()
            finish()
            return
        }
        // Only the Huawei path receives measureType; the ARCore launch gets just the TmpData JSON.
        manager.startArCoreActivity(AppRuntime.getContext(), buildTmpDataJson())
        finish()
    }

    /**
     * Packs the injected routing fields into TmpData, passing statisticsType and tabType by name,
     * and returns its JSON form for the launched page.
     */
    private fun buildTmpDataJson(): JsonObject {
        val data: TmpData = TmpData(group, groupName, featureName, type, statisticsType = statisticsType, tabType = tabType)
        return data.toJsonObject()
    }

    companion object {
        /**
         * 跳转到那个启动 AR 测量
         */
        @JvmStatic
        fun openArMeasure(bean: ScanResultBean, tabType: String?) {
            val params: HashMap<String, String> = HashMap()

            val tmpData: TmpData = bean.toTmpData()
            // tabType is set on the converted copy, so the value passed in is what reaches
            // toOriginMap.
            tmpData.tabType = tabType
            params.putAll(tmpData.toOriginMap())

            params["key_check_vip"] = "1"

            // measureType is "1" only when ocrResult contains 测高. A null ocrResult makes the safe
            // call yield null, which is not true, so it falls to "0".
            if (bean.ocrResult?.contains("测高") == true) {
                params.put("measureType", "1")
            } else {
                params.put("measureType", "0")
            }

            val uri = RouterHelper.buildDeeplink("/ar/activity/armeasure", params)
            RouterHelper.handleDeeplink(uri)
        }
    }
}
