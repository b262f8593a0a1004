/*
 * Receives area, perimeter and point-count updates from plot measuring.
 */
package com.lib.service.interaction.callbacks

interface IPlotMeasureCallback {
    fun onAreaChanged(data: Float)

    fun onPointsChanged(size: Int)

    fun onPerimeterChanged(data: Float)
}
