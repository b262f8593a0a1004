/*
 * Creates the plot measure map view; options, holding lat and lng, default to null.
 */
package com.lib.service.services

import android.content.Context

import com.lib.service.data.PlotMeasureOptions
import com.lib.service.interaction.IPlotMeasureView

interface IMapService : IBaseService {
    fun getPlotMeasureView(context: Context, options: PlotMeasureOptions? = null): IPlotMeasureView
}
