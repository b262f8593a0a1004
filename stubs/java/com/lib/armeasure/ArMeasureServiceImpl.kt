package com.lib.armeasure

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.google.gson.JsonObject
import com.lib.service.constant.IArMeasureType
import com.lib.service.services.IArMeasureService

/**
 * Stand-in for the AR measuring module: there is no AR engine here. It reports what the device
 * offers (ARCore: the AR camera feature; the Huawei engine: never) and its measure screen hands a
 * screenshot to IMainService.onArMeasureScreenShot.
 */
class ArMeasureServiceImpl : IArMeasureService {

    override fun supportHwAr(context: Context): Boolean = false

    override fun supportAr(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AR)

    override fun initHwAr(context: Context) {
    }

    override fun isHuaweiProduct(context: Context): Boolean =
        Build.MANUFACTURER.equals("HUAWEI", true) || Build.BRAND.equals("HUAWEI", true) || Build.BRAND.equals("HONOR", true)

    override fun startArCoreActivity(context: Context, option: JsonObject?) {
        ArMeasureActivity.start(context, IArMeasureType.NORMAL, option)
    }

    override fun startHwArActivity(context: Context, @IArMeasureType type: String, option: JsonObject?) {
        ArMeasureActivity.start(context, type, option)
    }
}
