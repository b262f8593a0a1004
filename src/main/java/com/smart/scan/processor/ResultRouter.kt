/*
 * Opens the result screen for a stored ScanResultBean. go builds a one-entry extras map holding
 * the tab type, asks ScanKeys for a type key and dispatches on it. Routes whose data sits in a
 * JSON file show a loading dialog, read and parse the file on an IO coroutine, then start the
 * activity and dismiss the dialog on the main dispatcher. Other routes start their activity at
 * once. A null or empty path shows a short toast and opens nothing.
 */
package com.smart.scan.processor

import util.ScanKeys
import androidx.fragment.app.FragmentActivity
import com.smart.scan.area.AreaResultActivity
import com.smart.scan.armeasure.ArMeasureEntranceActivity
import com.smart.scan.count.CountResultActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dialog.LoadingDialog
import com.smart.scan.homework.HomeworkEnResultActivity
import com.smart.scan.homework.HomeworkMathResultActivity
import com.smart.scan.lib.data.AnimalPlant
import com.smart.scan.lib.data.Count
import com.smart.scan.lib.data.Currency
import com.smart.scan.lib.data.Food
import com.smart.scan.lib.data.Fruit
import com.smart.scan.lib.data.Landmark
import com.smart.scan.lib.data.Logo
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.lib.data.Scene
import com.smart.scan.lib.data.Wine
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.math.Item
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.FileUtils
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.recognition.BigImagePreviewActivity
import com.smart.scan.recognition.FileResultActivity
import com.smart.scan.recognition.ObjectsRecognizeResultActivity
import com.smart.scan.recognition.TextRecognizeResultActivity
import com.smart.scan.ui.PlotMeasureActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Routes a saved scan result to the activity that shows it, chosen by the type key returned from
 * ScanKeys.scanKey(fileName, result); keys not listed fall through to an empty else, so nothing
 * opens and no message is shown.
 */
object ResultRouter {
    @JvmStatic
    fun go(activity: FragmentActivity, bean: ScanResultBean, tabType: String?) {
        // Every route that takes extras gets this map, so tabType reaches screens that do not
        // receive it as a parameter.
        val reserved = HashMap<String, String>()
        // A null tabType is stored as "" because the map holds only non-null String values. ACRE
        // and MEASURE get the raw, possibly null, tabType instead.
        reserved["tabType"] = tabType ?: ""
        // The key depends on both the file name and the stored result. Related keys share a
        // handler: WORD and TRANS go to goText, format conversions use MODE_FILE, HANDWRITE uses
        // MODE_IMAGES, and certificates use FileResultActivity.start without a mode.
        when (ScanKeys.scanKey(bean.fileName, bean.result)) {
            "WORD" -> goText(activity, bean)
            "HANDWRITE" -> FileResultActivity.startWithMode(bean, reserved, FileResultActivity.MODE_IMAGES)
            "TRANS" -> goText(activity, bean)
            "ACRE" -> PlotMeasureActivity.launch(bean, tabType)
            "AREA" -> AreaResultActivity.start(bean.tag, bean, reserved)
            "MEASURE" -> ArMeasureEntranceActivity.openArMeasure(bean, tabType)
            "DOC_WORD_PDF" -> FileResultActivity.startWithMode(bean, reserved, FileResultActivity.MODE_FILE)
            "DOC_PDF_WORD" -> FileResultActivity.startWithMode(bean, reserved, FileResultActivity.MODE_FILE)
            "PDF" -> FileResultActivity.startWithMode(bean, reserved, FileResultActivity.MODE_FILE)
            "CERT_ID2" -> FileResultActivity.start(bean, reserved)
            "FILE" -> FileResultActivity.start(bean, reserved)
            "CERT" -> FileResultActivity.start(bean, reserved)
            "DOC_PDF_IMG" -> FileResultActivity.start(bean, reserved)
            "DOC_PDF_PPT" -> FileResultActivity.startWithMode(bean, reserved, FileResultActivity.MODE_FILE)
            "DOC_PDF_EXCEL" -> FileResultActivity.startWithMode(bean, reserved, FileResultActivity.MODE_FILE)
            "DOC_EXCEL_PDF" -> FileResultActivity.startWithMode(bean, reserved, FileResultActivity.MODE_FILE)
            "CERT_ID" -> FileResultActivity.start(bean, reserved)
            "CERT_BANK" -> FileResultActivity.start(bean, reserved)
            "CERT_BUSINESS" -> FileResultActivity.start(bean, reserved)
            "CERT_HOUSEHOLD" -> FileResultActivity.start(bean, reserved)
            "CERT_VEHICLE" -> FileResultActivity.start(bean, reserved)
            "CERT_DRIVER" -> FileResultActivity.start(bean, reserved)
            "COUNT", "COUNT_BY_YOLO5_REBAR", "COUNT_BY_YOLO4" -> goCount(activity, bean, reserved)
            "RECOG_FRUIT" -> processObjectRecogResult(activity, bean, Fruit::class.java, reserved)
            "RECOG_FOOD" -> processObjectRecogResult(activity, bean, Food::class.java, reserved)
            "RECOG_LANDMARK" -> processObjectRecogResult(activity, bean, Landmark::class.java, reserved)
            "RECOG_WINE" -> processObjectRecogResult(activity, bean, Wine::class.java, reserved)
            "RECOG_CURRENCY" -> processObjectRecogResult(activity, bean, Currency::class.java, reserved)
            "RECOG_ANIMAL_REAL", "RECOG_PLANT_REAL" -> processObjectRecogResult(activity, bean, AnimalPlant::class.java, reserved)
            "RECOG_SCENE" -> processObjectRecogResult(activity, bean, Scene::class.java, reserved)
            "RECOG_LOGO" -> processObjectRecogResult(activity, bean, Logo::class.java, reserved)
            "HOMEWORK_EN_1", "HOMEWORK_EN_2", "HOMEWORK_EN_3" -> goComposition(activity, bean, reserved)
            "DOC_WORD_IMG" -> FileResultActivity.start(bean, reserved)
            "HOMEWORK_MATH" -> goMath(activity, bean, reserved)
            "PAPER" -> BigImagePreviewActivity.start(bean, reserved)
            else -> {
            }
        }
    }

    /**
     * 跳转到计数结果页面
     */
    private fun goCount(activity: FragmentActivity, bean: ScanResultBean, reserved: HashMap<String, String>) {
        // For counting results, tag holds the path of the JSON file with the detected items, not
        // the data itself.
        val jsonPath = bean.tag
        if (!jsonPath.isNullOrEmpty()) {
            // The dialog is shown on the caller's thread before any work starts. It may come back
            // null, which is why dismiss uses a safe call.
            val loadingDialog = LoadingDialog.showLoading(activity)
            // The file read and JSON parsing run on the IO dispatcher so they stay off the main
            // thread.
            CoroutineScope(Dispatchers.IO).launch {
                //耗时操作
                val json = FileUtils.readFileText(jsonPath)
                // The file is parsed as a JSON array, one Count per element.
                val data = JsonUtils.fromJsonList(json, Count::class.java)
                // Starting an activity and dismissing a dialog are UI work, so they move to the
                // main dispatcher. Dismissing only after the start call keeps the dialog visible
                // until the next screen is requested.
                CoroutineScope(Dispatchers.Main).launch {
                    //耗时操作后，主线程更新UI
                    CountResultActivity.launch(bean, data, reserved)
                    loadingDialog?.dismiss()
                }
            }
        } else {
            // This is reached when tag is null or empty, so the user sees a short notice instead
            // of an empty result screen.
            ToastCompat.showShort("文档不存在")
        }
    }


    /**
     * 跳转到英语作业结果页面
     */
    private fun goComposition(activity: FragmentActivity, bean: ScanResultBean, reserved: HashMap<String, String>) {
        // As in goCount, tag holds the path of the JSON file for English homework results, and the
        // three HOMEWORK_EN keys all come here.
        val jsonPath = bean.tag
        if (!jsonPath.isNullOrEmpty()) {
            val loadingDialog = LoadingDialog.showLoading(activity)
            CoroutineScope(Dispatchers.IO).launch {
                //耗时操作
                val json = FileUtils.readFileText(jsonPath)
                // Unlike the count and math routes, this file is parsed as one CompositionContext
                // object, not a list.
                val data = JsonUtils.fromJson(json, CompositionContext::class.java)
                CoroutineScope(Dispatchers.Main).launch {
                    //耗时操作后，主线程更新UI
                    HomeworkEnResultActivity.start(bean, data, reserved)
                    loadingDialog?.dismiss()
                }
            }
        } else {
            ToastCompat.showShort("文档不存在")
        }
    }

    /**
     * 跳转到数学作业结果页面
     */
    private fun goMath(activity: FragmentActivity, bean: ScanResultBean, reserved: HashMap<String, String>) {
        // tag holds the path of the JSON file for math homework results.
        val jsonPath = bean.tag
        if (!jsonPath.isNullOrEmpty()) {
            val loadingDialog = LoadingDialog.showLoading(activity)
            CoroutineScope(Dispatchers.IO).launch {
                //耗时操作
                val json = FileUtils.readFileText(jsonPath)
                // Each element of the JSON array becomes one Item, and the list goes to the math
                // result screen.
                val data = JsonUtils.fromJsonList(json, Item::class.java)
                CoroutineScope(Dispatchers.Main).launch {
                    //耗时操作后，主线程更新UI
                    HomeworkMathResultActivity.startResultActivity(bean, data, reserved)
                    loadingDialog?.dismiss()
                }
            }
        } else {
            ToastCompat.showShort("文档不存在")
        }
    }

    /**
     * 跳转到字符识别结果页面
     */
    private fun goText(activity: FragmentActivity, bean: ScanResultBean) {

        // The text route reads its file path from category, not tag, so a bean with an empty
        // category shows the toast even when tag is set.
        val tag = bean.category
        if (!tag.isNullOrEmpty()) {
            val loadingDialog = LoadingDialog.showLoading(activity)
            CoroutineScope(Dispatchers.IO).launch {
                //耗时操作
                val json = FileUtils.readFileText(tag)
                CoroutineScope(Dispatchers.Main).launch {
                    //耗时操作后，主线程更新UI
                    TextRecognizeResultActivity.startWithEditedText(bean, json)
                    loadingDialog?.dismiss()
                }
            }
        } else {
            ToastCompat.showShort("文档不存在")
        }
    }
    /**
     * 处理目标检测识别的结果
     */
    private fun <T : OutputItemData> processObjectRecogResult(activity: FragmentActivity, bean: ScanResultBean, beginClass: Class<T>, reserved: Map<String, String>) {
        // One generic handler serves every RECOG key, and beginClass picks the element type. For
        // example, RECOG_FRUIT passes Fruit::class.java so each array element becomes a Fruit,
        // while RECOG_ANIMAL_REAL and RECOG_PLANT_REAL both parse into AnimalPlant.
        val tag = bean.tag
        if (!tag.isNullOrEmpty()) {
            val loadingDialog = LoadingDialog.showLoading(activity)
            CoroutineScope(Dispatchers.IO).launch {
                //耗时操作
                //本次扫描图片的存储数据
                val json = FileUtils.readFileText(tag)
                // The type bound T : OutputItemData guarantees every parsed element is an
                // OutputItemData, which is the type ObjectsRecognizeResultActivity.start receives
                // here.
                val data = JsonUtils.fromJsonList(json, beginClass)
                CoroutineScope(Dispatchers.Main).launch {
                    //耗时操作后，主线程更新UI
                    ObjectsRecognizeResultActivity.start(bean, data, reserved)
                    loadingDialog?.dismiss()
                }
            }

        } else {
            ToastCompat.showShort("文档不存在")
        }
    }

}
