/*
 * Checks whether the device supports AR, then launches an AR measuring activity with optional JSON
 * options; startHwArActivity also takes a type constrained by IArMeasureType.
 */
package com.lib.service.services

import android.content.Context

import com.google.gson.JsonObject
import com.lib.service.constant.IArMeasureType

interface IArMeasureService : IBaseService {
    fun supportHwAr(context: Context): Boolean

    fun supportAr(context: Context): Boolean

    fun initHwAr(context: Context)

    fun isHuaweiProduct(context: Context): Boolean

    fun startArCoreActivity(context: Context, option: JsonObject?)

    fun startHwArActivity(context: Context, @IArMeasureType type: String, option: JsonObject?)
}
