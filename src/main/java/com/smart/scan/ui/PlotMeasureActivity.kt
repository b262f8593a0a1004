/*
 * Shows a map on which the user marks a plot's outline, reads its area and perimeter, and saves
 * and shares a picture of the result. initView gets the map view from the map service, and the
 * activity's lifecycle calls are passed on to that view. The view's callbacks report location,
 * area, perimeter, point count and screenshots back to this activity. Button taps become calls on
 * the view, and the point count decides which buttons are enabled. Saving asks for a screenshot;
 * onMapScreenShot joins it with the result panels, and a background task stores it before the
 * share dialog opens on the main thread.
 */
package com.smart.scan.ui

import callback.PermissionCallback
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.icu.text.DecimalFormat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lib.service.ServicesProvider
import com.lib.service.data.PlotMeasureOptions
import com.lib.service.interaction.IMapView
import com.lib.service.interaction.IPlotMeasureView
import com.lib.service.interaction.callbacks.IMapCallback
import com.lib.service.interaction.callbacks.IPlotMeasureCallback
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.camera.TmpData
import com.smart.scan.camera.toTmpData
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dialog.LoadingDialog
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.thread.TaskExecutor
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.ui.widget.TitleBar
import com.smart.scan.library.util.AreaUnits
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.ICallback
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.library.util.ktx.lazyActivityView
import com.smart.scan.os.AppConfig
import com.smart.scan.os.AppRuntime
import com.smart.scan.permission.PermissionUtil
import com.smart.scan.share.ui.ShareDialogHelper
import com.smart.scan.utils.RouterHelper

@Route(path = "/ar/activity/plotmeasure")
class PlotMeasureActivity : ImmersiveActivity(), View.OnClickListener, IMapCallback,
    IPlotMeasureCallback {
    /**
     * Null when the map service gives no view; every use goes through ?. so map calls are then
     * skipped.
     */
    private var measureView: IPlotMeasureView? = null

    private val titleBar: TitleBar by lazyActivityView(R.id.title_bar)

    private val vgResultMu: ViewGroup by lazyActivityView(R.id.vg_result_mu)
    private val tvAreaMu: TextView by lazyActivityView(R.id.tv_area_mu)

    private val vgResult: ViewGroup by lazyActivityView(R.id.vg_result)
    private val tvPerimeter: TextView by lazyActivityView(R.id.tv_perimeter)
    private val tvAreaM: TextView by lazyActivityView(R.id.tv_area_m)
    private val tvAreaHectare: TextView by lazyActivityView(R.id.tv_area_hectare)

    private val flMapContainer: FrameLayout by lazyActivityView(R.id.fl_map_container)

    private val tvClear: TextView by lazyActivityView(R.id.tv_clear)
    private val tvRevoke: TextView by lazyActivityView(R.id.tv_revoke)
    private val tvAdd: TextView by lazyActivityView(R.id.tv_add)
    private val tvSave: TextView by lazyActivityView(R.id.tv_save)

    private val llZoomIn: LinearLayout by lazyActivityView(R.id.ll_zoom_in)
    private val llZoomOut: LinearLayout by lazyActivityView(R.id.ll_zoom_out)
    private val llToggleMode: LinearLayout by lazyActivityView(R.id.ll_toggle_mode)
    private val tvToggleMode: TextView by lazyActivityView(R.id.tv_toggle_mode)

    /**
     * ARouter.getInstance().inject in onCreate fills these from the intent. createScanResult
     * copies all six into the saved result, with group stored as groupType.
     */
    @JvmField
    @Autowired(name = "key_group")
    var group: String? = null
    @JvmField
    @Autowired(name = "key_group_name")
    var groupName: String? = null
    @JvmField
    @Autowired(name = "key_type")
    var type: String? = null
    @JvmField
    @Autowired(name = "key_feature_name")
    var featureName: String? = null
    @JvmField
    @Autowired(name = "key_statistics_type")
    var statisticsType: String? = null
    @JvmField
    @Autowired(name = "tabType")
    var tabType: String? = null

    /**
     * Every shown figure gets two decimals, e.g. 3.1 shows as 3.10 and 0 as 0.00.
     */
    private val decimalFormat = DecimalFormat("0.00")

    companion object {
        @JvmStatic
        fun launch(
            bean: ScanResultBean,
            selectedTabType: String?,
        ) {
            // The bean's data becomes a string map, with tabType set to the caller's choice, and
            // is sent as the parameters of a deeplink to this activity's route.
            val params = hashMapOf<String, String?>()
            val tmpData = bean.toTmpData()
            tmpData.tabType = selectedTabType
            params += tmpData.toOriginMap()
            RouterHelper.handleDeeplink(
                RouterHelper.buildDeeplink(
                    "/ar/activity/plotmeasure",
                    params
                )
            )
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        val mapService = ServicesProvider.getMapService()
        // The map gets start options only when onLocated has saved both coordinates; if either key
        // is missing it gets null.
        val mapView = mapService?.getPlotMeasureView(
            this,
            if (
                KeyValueUtils.contains("scan", "lastLat")
                && KeyValueUtils.contains("scan", "lastLng")
            ) {
                val lastLat = KeyValueUtils.getDouble("scan", "lastLat", 0.0)
                val lastLon = KeyValueUtils.getDouble("scan", "lastLng", 0.0)
                PlotMeasureOptions(
                    lastLat,
                    lastLon,
                )
            } else null,
        )
        // Without a map view nothing goes into the container, but the buttons still get their
        // listeners, and their map calls are skipped.
        if (mapView != null) {
            measureView = mapView
            mapView.onCreate(savedInstanceState)
            flMapContainer.addView(
                mapView.getMapView(),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            mapView.setMapCallback(this)
            mapView.setMeasureCallback(this)
        }
        // Revoke, clear and save start disabled until onPointsChanged reports points.
        setButtonEnabled(tvRevoke, false)
        setButtonEnabled(tvClear, false)
        setButtonEnabled(tvSave, false)

        tvClear.setOnClickListener(this)
        tvRevoke.setOnClickListener(this)
        tvAdd.setOnClickListener(this)
        tvSave.setOnClickListener(this)

        llZoomIn.setOnClickListener(this)
        llZoomOut.setOnClickListener(this)
        llToggleMode.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null key makes ?.isEmpty() return null, and null != false is true, so a null key and
        // an empty key both take this exit, as does a missing map service.
        if (
            AppConfig.gaodeKey?.isEmpty() != false ||
            ServicesProvider.getMapService() == null
        ) {
            // Android requires super.onCreate even on this early exit, or the framework throws.
            super.onCreate(savedInstanceState)
            ToastCompat.showShortRes(R.string.not_support_this_function)
            finish()
            return
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plot_measure)
        // Injection runs before initView and the permission request, so the routed fields are
        // already set when taps pass them on.
        ARouter.getInstance().inject(this)
        initView(savedInstanceState)

        // The map only centres on the user once location permission is granted; a denial does
        // nothing.
        PermissionUtil.requestLocationPermission(this, object : PermissionCallback() {
            override fun onDenied(permissions: MutableList<String>?, results: MutableList<String>?) { }
            override fun onGranted(results: MutableList<String>?) {
                measureView?.locate()
            }
        })
    }

    private fun addPointAtCenter() {
        // navigateWithLogin gets the three routed fields, and the point is added inside its
        // callback whatever the Boolean result is.
        RouterHelper.navigateWithLogin(
            type,
            statisticsType,
            tabType,
            object : ICallback<Boolean> {
                override fun onResult(result: Boolean?) {
                    val mapView = this@PlotMeasureActivity.measureView?.getMapView()
                    if (mapView != null) {
                        // For example, with x 0 and width 1080, centerX is 540; with y equal to
                        // top and height 1600, centerY is 800, because subtracting top cancels the
                        // view's offset in its parent.
                        val centerX = mapView.x + mapView.width / 2f
                        val centerY = mapView.y + mapView.height / 2f - mapView.top
                        this@PlotMeasureActivity.measureView?.add(centerX, centerY)
                    }
                }
            },
        )
    }

    /**
     * saveBitmapAsResult stores the bitmap as a scan result. replaceResultImage then runs on that
     * result with its own filePath, and its return value is the result.
     */
    private fun createScanResult(bitmap: Bitmap): ScanResultBean {
        val context = AppRuntime.getContext()
        val data = TmpData().apply {
            groupType = group
            groupName = this@PlotMeasureActivity.groupName
            featureName = this@PlotMeasureActivity.featureName
            type = this@PlotMeasureActivity.type
            statisticsType = this@PlotMeasureActivity.statisticsType
            tabType = this@PlotMeasureActivity.tabType
        }
        return ScanDataManager.saveBitmapAsResult(context, bitmap, data, 2)
            .run { ScanDataManager.replaceResultImage(this, filePath, 3) }
    }

    private fun shareResult(
        loadingDialog: LoadingDialog?,
        activity: PlotMeasureActivity,
        resultBean: ScanResultBean,
    ) {
        loadingDialog?.dismiss()
        ShareDialogHelper.buildAndShow(activity, resultBean)
    }

    /**
     * onMapScreenShot runs this on a background thread, so saving stays off the main thread; only
     * the dismissal and the share dialog are posted back.
     */
    private fun prepareShare(
        activity: PlotMeasureActivity,
        bitmap: Bitmap,
        loadingDialog: LoadingDialog?,
    ) {
        val resultBean = activity.createScanResult(bitmap)
        TaskExecutor.runOnMain { shareResult(loadingDialog, activity, resultBean) }
    }

    private fun requestScreenShot() {
        measureView?.getMapScreenShot()
    }

    private fun setButtonEnabled(tv: View, enabled: Boolean) {
        tv.isEnabled = enabled
        // Disabled views are drawn at 20% opacity.
        tv.alpha = if (enabled) 1f else 0.2f
    }

    private fun toggleMapType() {
        // Selected means satellite (map text shown). Unselected means 2D.
        tvToggleMode.isSelected = !tvToggleMode.isSelected
        // The flag flips first, so the label, the map type and the map text all follow the new
        // state.
        measureView?.setMapType(
            if (tvToggleMode.isSelected) {
                tvToggleMode.text = "卫星"
                IMapView.MAP_TYPE_SATELLITE
            } else {
                tvToggleMode.text = "2D"
                IMapView.MAP_TYPE_2D
            }
        )
        measureView?.showMapText(tvToggleMode.isSelected)
    }

    /**
     * All three labels come from one square-metre value, converted to hectares and mu by
     * AreaUnits.
     */
    override fun onAreaChanged(areaM2: Float) {
        tvAreaM.text = "${decimalFormat.format(areaM2)} 平方米"
        tvAreaHectare.text = "${decimalFormat.format(AreaUnits.toHectare(areaM2))} 公顷"
        tvAreaMu.text = decimalFormat.format(AreaUnits.toMu(areaM2))
    }

    override fun onClick(v: View?) {
        // Null views and taps that ClickUtils counts as too fast are ignored, so a double tap
        // cannot, for example, add two points.
        if (v == null || ClickUtils.isFastClick()) return

        when(v.id) {
            R.id.tv_add -> { addPointAtCenter() }
            R.id.tv_clear -> { measureView?.clear() }
            R.id.tv_revoke -> { measureView?.revoke() }
            // Save only asks for the screenshot; the rest happens in onMapScreenShot.
            R.id.tv_save -> { requestScreenShot() }
            R.id.ll_zoom_in -> { measureView?.zoomIn() }
            R.id.ll_zoom_out -> { measureView?.zoomOut() }
            R.id.ll_toggle_mode -> { toggleMapType() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map view's state goes into the same bundle that onCreate later hands to it through
        // initView.
        measureView?.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        measureView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        measureView?.onPause()
    }

    override fun onDestroy() {
        // Points are cleared before the map view is destroyed, and both happen before
        // super.onDestroy.
        measureView?.clear()
        measureView?.onDestroy()
        super.onDestroy()
    }

    /**
     * These become the start options in initView on the next launch.
     */
    override fun onLocated(latitude: Double, longitude: Double) {
        KeyValueUtils.putDouble("scan", "lastLat", latitude)
        KeyValueUtils.putDouble("scan", "lastLng", longitude)
    }

    // Draws the result panels and the map screenshot onto one bitmap, then shares it
    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
        // A null screenshot returns before the loading dialog appears.
        bitmap ?: return
        val loadingDialog = LoadingDialog.showLoading(this)

        val w = bitmap.width
        // The output stacks both result panels above the map image. The panels are scaled by the
        // ratio of the screenshot width to the width of vgResult, so they match the image width.
        val scaleX = w / vgResult.width.toFloat()
        val panelsHeight = ((vgResultMu.height + vgResult.height) * scaleX).toInt()
        val h = bitmap.height + panelsHeight
        val finalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        finalBitmap.eraseColor(Color.WHITE)

        val canvas = Canvas(finalBitmap)
        val count = canvas.save()
        canvas.scale(scaleX, scaleX)
        // vgResultMu goes on top. The canvas then moves down by its unscaled height, which the
        // active scale turns into scaled pixels, so vgResult sits right below it.
        vgResultMu.draw(canvas)
        canvas.translate(0f, vgResultMu.height.toFloat())
        vgResult.draw(canvas)
        // Restoring removes the scale and the translation, so the map below is drawn in plain
        // pixels.
        canvas.restoreToCount(count)
        // The map goes below the panels, unscaled.
        canvas.drawBitmap(bitmap, 0f, panelsHeight.toFloat(), null)

        // setBitmap(null) releases the bitmap from the canvas before it is passed to another
        // thread.
        canvas.setBitmap(null)

        // The loading dialog is passed along and closed in shareResult after the result is saved.
        TaskExecutor.runInBackground { prepareShare(this, finalBitmap, loadingDialog) }
    }

    override fun onPerimeterChanged(perimeterM: Float) {
        tvPerimeter.text = "${decimalFormat.format(perimeterM)} 米"
    }

    override fun onPointsChanged(pointCount: Int) {
        // Revoke and clear need at least one point; save needs two, so a single point cannot be
        // shared.
        setButtonEnabled(tvRevoke, pointCount > 0)
        setButtonEnabled(tvClear, pointCount > 0)
        setButtonEnabled(tvSave, pointCount > 1)
    }
}
