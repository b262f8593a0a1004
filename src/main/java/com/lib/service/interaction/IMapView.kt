/*
 * Contract for an embedded map view that the host forwards its lifecycle to, through onCreate,
 * onResume, onPause, onDestroy, onSaveInstanceState and onLowMemory. setMapType takes one of the
 * two companion constants.
 */
package com.lib.service.interaction

import android.os.Bundle

interface IMapView {
    companion object {
        //卫星地图
        const val MAP_TYPE_SATELLITE = 0

        //2D 地图
        const val MAP_TYPE_2D = 1
    }

    fun onCreate(savedInstanceState: Bundle?)

    fun onResume()

    fun onPause()

    fun onDestroy()

    fun onSaveInstanceState(outState: Bundle?)

    /**
     * 设置地图的类型，地图分为：卫星地图、2D 地图
     * @param mapType 地图类型
     */
    fun setMapType(mapType: Int)

    /**
     * 内存很低的时候的回调
     */
    fun onLowMemory()

    /**
     * 展示隐藏地图文字
     * @param show true：展示地图文字，false：隐藏地图文字
     */
    fun showMapText(show: Boolean)

    /**
     * Returns nothing; IMapCallback.onMapScreenShot carries a bitmap and a type code.
     */
    fun getMapScreenShot()

    fun zoomIn()

    fun zoomOut()

    fun setVisibility(visibility: Int)

}
