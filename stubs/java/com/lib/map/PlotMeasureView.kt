/*
 * The centre, zoom, map type and the list of points as latitude/longitude pairs are shared by the
 * interface methods and the inner MapCanvas, which redraws from them. add, revoke and clear change
 * the points, and each change calls notifyChanged, which repaints and reports the count, perimeter
 * and area to the measure callback. For example, at latitude 0 and zoom 17, one pixel is
 * 156543.03392 / 131072, about 1.19 m. A tap 100 px right of the centre therefore lands about 119
 * m east. Dragging moves the centre and locate moves it to a location fix. Only the zoom and the
 * centre go into the saved state; the points do not.
 */
package com.lib.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.lib.service.data.PlotMeasureOptions
import com.lib.service.interaction.IMapView
import com.lib.service.interaction.IPlotMeasureView
import com.lib.service.interaction.callbacks.IMapCallback
import com.lib.service.interaction.callbacks.IPlotMeasureCallback

import java.util.Locale

import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Stand-in for the map SDK's view: the imagery is a plain grid (its colour follows the map type);
 * the centre, the zoom and the points are real. A tap position (view pixels) becomes a latitude
 * and longitude through the Web Mercator ground resolution at the centre; the perimeter follows
 * great circles (haversine) and the area is the shoelace formula on a local planar projection.
 */
class PlotMeasureView(context: Context, options: PlotMeasureOptions?) : IPlotMeasureView {

    private val view = MapCanvas(context)
    private val points = ArrayList<DoubleArray>()
    private var centerLat = options?.lat ?: 0.0
    private var centerLng = options?.lng ?: 0.0
    private var zoom = DEFAULT_ZOOM
    private var mapType = IMapView.MAP_TYPE_2D
    private var showText = false
    private var mapCallback: IMapCallback? = null
    private var measureCallback: IPlotMeasureCallback? = null
    private var locationListener: LocationListener? = null

    /** 当前缩放级别下每个像素代表的米数 */
    private val metersPerPixel: Double
        get() = 156543.03392 * cos(Math.toRadians(centerLat)) / 2.0.pow(zoom)

    override fun add(x: Float, y: Float) {
        val east = (x - view.width / 2f) * metersPerPixel
        val north = (view.height / 2f - y) * metersPerPixel
        val lat = centerLat + Math.toDegrees(north / EARTH_RADIUS)
        val lng = centerLng + Math.toDegrees(east / (EARTH_RADIUS * cos(Math.toRadians(centerLat))))
        points.add(doubleArrayOf(lat, lng))
        notifyChanged()
    }

    override fun revoke() {
        if (points.isEmpty()) return
        points.removeAt(points.size - 1)
        notifyChanged()
    }

    override fun clear() {
        if (points.isEmpty()) return
        points.clear()
        notifyChanged()
    }

    /**
     * The newest last-known fix of any provider moves the map there; with none, one update is
     * requested from the first enabled provider. Without the location permission nothing happens.
     */
    @SuppressLint("MissingPermission")
    override fun locate() {
        val manager = view.context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        try {
            val last = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
            if (last != null) {
                onLocation(last)
                return
            }
            val provider = manager.getProviders(true).firstOrNull() ?: return
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    manager.removeUpdates(this)
                    locationListener = null
                    onLocation(location)
                }
            }
            locationListener = listener
            manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            Log.w(TAG, "locate: no permission", e)
        }
    }

    override fun setMapCallback(callback: IMapCallback?) {
        mapCallback = callback
    }

    override fun setMeasureCallback(callback: IPlotMeasureCallback?) {
        measureCallback = callback
    }

    override fun getMapView(): View = view

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        zoom = savedInstanceState.getInt(KEY_ZOOM, zoom)
        centerLat = savedInstanceState.getDouble(KEY_LAT, centerLat)
        centerLng = savedInstanceState.getDouble(KEY_LNG, centerLng)
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
        val listener = locationListener ?: return
        (view.context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(listener)
        locationListener = null
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt(KEY_ZOOM, zoom)
        outState?.putDouble(KEY_LAT, centerLat)
        outState?.putDouble(KEY_LNG, centerLng)
    }

    override fun setMapType(mapType: Int) {
        this.mapType = mapType
        view.invalidate()
    }

    override fun onLowMemory() {
    }

    override fun showMapText(show: Boolean) {
        showText = show
        view.invalidate()
    }

    override fun getMapScreenShot() {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        mapCallback?.onMapScreenShot(bitmap, mapType)
    }

    override fun zoomIn() {
        zoom = minOf(zoom + 1, MAX_ZOOM)
        view.invalidate()
    }

    override fun zoomOut() {
        zoom = maxOf(zoom - 1, MIN_ZOOM)
        view.invalidate()
    }

    override fun setVisibility(visibility: Int) {
        view.visibility = visibility
    }

    private fun onLocation(location: Location) {
        centerLat = location.latitude
        centerLng = location.longitude
        view.invalidate()
        mapCallback?.onLocated(location.latitude, location.longitude)
    }

    private fun notifyChanged() {
        view.invalidate()
        measureCallback?.onPointsChanged(points.size)
        measureCallback?.onPerimeterChanged(perimeter(points).toFloat())
        measureCallback?.onAreaChanged(area(points).toFloat())
    }

    private inner class MapCanvas(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()
        private var lastX = 0f
        private var lastY = 0f

        /** 拖动平移地图：中心逆着手指移动，准星下的位置随之改变 */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                centerLng -= Math.toDegrees((event.x - lastX) * metersPerPixel / (EARTH_RADIUS * cos(Math.toRadians(centerLat))))
                centerLat += Math.toDegrees((event.y - lastY) * metersPerPixel / EARTH_RADIUS)
                invalidate()
            }
            lastX = event.x
            lastY = event.y
            return true
        }

        override fun onDraw(canvas: Canvas) {
            val satellite = mapType == IMapView.MAP_TYPE_SATELLITE
            canvas.drawColor(if (satellite) Color.rgb(58, 84, 56) else Color.rgb(242, 239, 233))
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f
            paint.color = if (satellite) Color.rgb(88, 114, 86) else Color.rgb(214, 210, 200)
            val cell = 64f
            var gx = (width / 2f) % cell
            while (gx < width) { canvas.drawLine(gx, 0f, gx, height.toFloat(), paint); gx += cell }
            var gy = (height / 2f) % cell
            while (gy < height) { canvas.drawLine(0f, gy, width.toFloat(), gy, paint); gy += cell }

            paint.color = Color.RED
            paint.strokeWidth = 3f
            canvas.drawLine(width / 2f - 20, height / 2f, width / 2f + 20, height / 2f, paint)
            canvas.drawLine(width / 2f, height / 2f - 20, width / 2f, height / 2f + 20, paint)

            path.reset()
            points.forEachIndexed { i, p ->
                val x = (width / 2f + Math.toRadians(p[1] - centerLng) * EARTH_RADIUS * cos(Math.toRadians(centerLat)) / metersPerPixel).toFloat()
                val y = (height / 2f - Math.toRadians(p[0] - centerLat) * EARTH_RADIUS / metersPerPixel).toFloat()
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                canvas.drawCircle(x, y, 8f, paint)
            }
            if (points.size > 2) path.close()
            paint.color = Color.YELLOW
            canvas.drawPath(path, paint)

            if (showText) {
                paint.style = Paint.Style.FILL
                paint.color = if (satellite) Color.WHITE else Color.DKGRAY
                paint.textSize = 28f
                canvas.drawText(String.format(Locale.US, "%.5f, %.5f", centerLat, centerLng), 16f, 40f, paint)
            }
        }
    }

    companion object {
        private const val TAG = "PlotMeasureView"
        private const val KEY_ZOOM = "plot_zoom"
        private const val KEY_LAT = "plot_lat"
        private const val KEY_LNG = "plot_lng"
        private const val DEFAULT_ZOOM = 17
        private const val MIN_ZOOM = 3
        private const val MAX_ZOOM = 20
        private const val EARTH_RADIUS = 6371008.8

        /**
         * Metres along great circles; three points or more close the ring.
         */
        @JvmStatic
        fun perimeter(points: List<DoubleArray>): Double {
            if (points.size < 2) return 0.0
            var sum = 0.0
            for (i in 1 until points.size) sum += distance(points[i - 1], points[i])
            if (points.size > 2) sum += distance(points.last(), points.first())
            return sum
        }

        /**
         * Square metres: the points projected onto the plane that touches the earth at the first
         * one, then the shoelace formula. Fewer than three points enclose nothing.
         */
        @JvmStatic
        fun area(points: List<DoubleArray>): Double {
            if (points.size < 3) return 0.0
            val lat0 = points[0][0]
            val lng0 = points[0][1]
            val k = cos(Math.toRadians(lat0))
            var sum = 0.0
            for (i in points.indices) {
                val a = points[i]
                val b = points[(i + 1) % points.size]
                val ax = Math.toRadians(a[1] - lng0) * EARTH_RADIUS * k
                val ay = Math.toRadians(a[0] - lat0) * EARTH_RADIUS
                val bx = Math.toRadians(b[1] - lng0) * EARTH_RADIUS * k
                val by = Math.toRadians(b[0] - lat0) * EARTH_RADIUS
                sum += ax * by - bx * ay
            }
            return abs(sum) / 2
        }

        private fun distance(a: DoubleArray, b: DoubleArray): Double {
            val dLat = Math.toRadians(b[0] - a[0])
            val dLng = Math.toRadians(b[1] - a[1])
            val h = sin(dLat / 2).pow(2) + cos(Math.toRadians(a[0])) * cos(Math.toRadians(b[0])) * sin(dLng / 2).pow(2)
            return 2 * EARTH_RADIUS * asin(sqrt(minOf(1.0, h)))
        }
    }
}
