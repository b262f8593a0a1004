/*
 * Handles the AR measure screenshot hand-off and the share button statistics. For a screenshot, a
 * loading dialog opens on the calling thread. A background task then turns the share_inf JSON into
 * a TmpData, saves the bitmap as a scan result and applies that result's file path as its image
 * again. Finally it returns to the main thread to dismiss the dialog and open the share dialog for
 * the saved record. The two share callbacks only parse the same share_inf JSON and send one click
 * or show statistic each.
 */
package com.smart.scan

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.lib.service.services.IMainService
import com.smart.scan.armeasure.ArMeasurePromptDialog
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.camera.TmpData
import com.smart.scan.dialog.LoadingDialog
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.thread.TaskExecutor
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.share.ui.ShareDialogHelper
import java.util.Locale
import util.ScanKeys

class MainServiceImpl : IMainService {

    override fun onArMeasureScreenShot(
        activity: FragmentActivity,
        bitmap: Bitmap?,
        share_inf: String?
    ) {

        // 开启理弹窗
        val dialog = LoadingDialog.showLoading(activity)

        // Parsed once on the calling thread; the background task below reads its fields, each with
        // a fallback used when the key is absent.
        val jsonObject = JsonUtils.parseObject(share_inf, JsonObject::class.java)

        TaskExecutor.runInBackground {

            val context = AppRuntime.getContext()
            // Each field falls back to MEASURE values when share_inf lacks it. statisticsType is
            // lowercased with Locale.ROOT, so its default stays "measure" under any device locale.
            // tabType defaults to an empty string.
            val tmpData = TmpData(
                JsonUtils.getString(
                    jsonObject,
                    "groupType",
                    "MEASURE"
                ),
                JsonUtils.getString(
                    jsonObject,
                    "groupName",
                    ScanKeys.getGroupName("MEASURE")
                ),
                JsonUtils.getString(
                    jsonObject,
                    "featureName",
                    ScanKeys.getFuncName("MEASURE")
                ),
                JsonUtils.getString(jsonObject, "type", "MEASURE"),
                statisticsType = JsonUtils.getString(
                    jsonObject,
                    "statisticsType",
                    "MEASURE".lowercase(Locale.ROOT)
                ),
                tabType = JsonUtils.getString(jsonObject, "tabType", "")
            )
            // bitmap may be null and is passed through as is; the saved record's file path is then
            // set again as its image.
            val finalBean = ScanDataManager.saveBitmapAsResult(
                context, bitmap, tmpData,
                2
            )
            ScanDataManager.replaceResultImage(
                finalBean,
                finalBean.filePath,
                3
            )

            // Dialog and share UI must be touched on the main thread; the dismiss uses a safe call
            // because showLoading may return no dialog.
            TaskExecutor.runOnMain {
                dialog?.dismiss()
                ShareDialogHelper.buildAndShow(activity, finalBean)
            }
        }


    }

    override fun showArMeasurePromptDialog(show_debug_menu: Boolean) {
        ArMeasurePromptDialog.start(show_debug_menu)
    }

    override fun onShareClicked(share_inf: String?) {
        val json = JsonUtils.parseObject(share_inf, JsonObject::class.java)

        // Uses the same fields as onShareShown except the action id, so the click and show events
        // for one share_inf carry the same position and pic id.
        StatisticSender.sendEvent(
            StatisticEvent.Builder()
                .setActionId("click")
                .setType("share")
                .setPageNameField("button")
                .setPosition(JsonUtils.getString(json, "statisticsType", ""))
                .setPicIdField(JsonUtils.getString(json, "tabType", ""))
                .build()
        )
    }

    override fun onShareShown(share_inf: String?) {
        val json = JsonUtils.parseObject(share_inf, JsonObject::class.java)

        StatisticSender.sendEvent(
            StatisticEvent.Builder()
                .setActionId("show")
                .setType("share")
                .setPageNameField("button")
                .setPosition(JsonUtils.getString(json, "statisticsType", ""))
                .setPicIdField(JsonUtils.getString(json, "tabType", ""))
                .build()
        )
    }
}
