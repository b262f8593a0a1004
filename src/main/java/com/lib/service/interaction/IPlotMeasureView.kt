/*
 * Map view where measuring points are added, revoked or cleared, with area, perimeter and location
 * reported through the two settable callbacks.
 */
package com.lib.service.interaction

import android.view.View

import com.lib.service.interaction.callbacks.IMapCallback
import com.lib.service.interaction.callbacks.IPlotMeasureCallback

interface IPlotMeasureView : IMapView {
    fun add(x: Float, y: Float)

    fun revoke()

    fun clear()

    fun locate()

    fun setMapCallback(callback: IMapCallback?)

    fun setMeasureCallback(callback: IPlotMeasureCallback?)

    fun getMapView(): View
}
