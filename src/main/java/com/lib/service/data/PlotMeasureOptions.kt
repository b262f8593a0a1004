package com.lib.service.data

import com.smart.scan.library.annotation.NotProguard

/**
 * @param lat 纬度
 * @param lng 经度
 */
@NotProguard
data class PlotMeasureOptions(var lat: Double, var lng: Double) : BaseData()
