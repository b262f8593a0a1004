package com.lib.map

import android.content.Context

import com.lib.service.data.PlotMeasureOptions
import com.lib.service.interaction.IPlotMeasureView
import com.lib.service.services.IMapService

/**
 * 地图服务。The map imagery is a stand-in (a plain grid, see PlotMeasureView); the position comes
 * from Android's location service and the plot's perimeter and area are computed from the points.
 */
class MapServiceImpl : IMapService {
    override fun getPlotMeasureView(context: Context, options: PlotMeasureOptions?): IPlotMeasureView {
        return PlotMeasureView(context, options)
    }
}
