/*
 * Shows a graded math homework result: the companion stores the graded item list as JSON in
 * key-value storage and then launches this screen with the scan record as a parcelable extra, so
 * the cache must be written before onCreate reads it. onCreate decodes the scanned image on an IO
 * coroutine and hands it to MathResultView on the main thread. Meanwhile it feeds the cached items
 * to the same view and reads the right and error counts back from it. Sharing either opens the
 * share dialog directly or, for an uncategorised record, first saves a snapshot of the result area
 * and the item JSON, updates the record's images, and then opens the dialog.
 */
package com.smart.scan.homework

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.data.homework.math.Item
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.ui.widget.TitleBar
import com.smart.scan.library.util.ImageUtils
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareDialogHelper
import com.smart.scan.storage.ScanStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 数学批改结果页。
 *
 * 逻辑：
 *  - 从本地缓存读取 Item 列表，交给 MathResultView 按题渲染打勾/画框；
 *  - 展示正确/错误/总题数/正确率；
 *  - 分享时若尚无分类则先把结果区域保存成图片，再走 ShareDialogHelper。
 */
class HomeworkMathResultActivity : ImmersiveActivity(), SharablePage {

    /**
     * Parcelable record taken from the intent; when it is null, decoding, saving and the share
     * dialog all receive null values.
     */
    private var resultBean: ScanResultBean? = null
    private lateinit var resultView: MathResultView

    private var rightNumText: TextView? = null
    private var errorNumText: TextView? = null
    private var rightScaleText: TextView? = null
    private var problemNumText: TextView? = null
    private var shareButton: TextView? = null

    private var resultBitmap: Bitmap? = null
    /**
     * Filled only when the caller's params map contained a "tabType" key.
     */
    private var tabType: String? = null

    private lateinit var resultContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_math_result)

        // Must run before bindStatistics, because resultView is lateinit and would throw if it
        // were read before assignment.
        initViews()

        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        tabType = intent.getStringExtra("tabType")

        // Statistics below are bound synchronously, so the counts can appear before the image;
        // marks are drawn once both the image and the data are present.
        CoroutineScope(Dispatchers.IO).launch {
            resultBitmap = ImageUtils.decodeFile(resultBean?.filePath)
            CoroutineScope(Dispatchers.Main).launch {
                resultView.setImageBitmap(resultBitmap)
            }
        }

        injectShareButton(shareButton)
        bindStatistics()
    }

    private fun initViews() {
        resultView = findViewById(R.id.iv_math_result)!!
        rightNumText = findViewById(R.id.tv_right_num)
        rightScaleText = findViewById(R.id.tv_right_scale)
        errorNumText = findViewById(R.id.tv_error_num)
        problemNumText = findViewById(R.id.tv_problem_num)
        shareButton = findViewById(R.id.tv_save)
        resultContainer = findViewById(R.id.ll_result_container)!!
        findViewById<TitleBar>(R.id.title_bar)?.setTitle("批改结果")
    }

    private fun bindStatistics() {
        resultView.setData(getResultCache())
        val rightNum = resultView.rightNum
        val errorNum = resultView.errorNum
        val totalNum = rightNum + errorNum
        // Integer division truncates, so 7 right out of 9 gives 700 / 9 = 77%; with no items the
        // result is 0% and nothing is divided by zero. EMPTY answers count as errors here.
        val rightScale = if (totalNum > 0) rightNum * 100 / totalNum else 0
        rightNumText?.text = "" + rightNum
        errorNumText?.text = "" + errorNum
        rightScaleText?.text = "$rightScale%"
        problemNumText?.text = getString(R.string.math_result,totalNum)
    }

    override fun getTabType(): String? = tabType
    override fun getStatisticsType(): String? = resultBean?.folderName

    /**
     * 未分类（category 为空）时先保存结果图再分享，否则直接分享。
     */
    override fun doShare() {
        // True both for a null record and for a null or empty category.
        if (TextUtils.isEmpty(resultBean?.category)) {
            saveResultImage()
        } else {
            ShareDialogHelper.buildAndShow(this, resultBean)
        }
    }

    private fun saveResultImage() {
        // Needs the container to be laid out, because creating a bitmap with a width or height of
        // 0 throws.
        val bitmap: Bitmap = captureResultContainer()
        ScanStorage.saveBitmap(this, bitmap, resultBean?.fileName, object : ScanStorage.IStorageCallback<String> {
            override fun onSuccess(result: String) {
                saveResultRecord(result)
            }

            override fun onFailed() {
                ToastCompat.showShort("保存失败")
            }
        })
    }

    private fun saveResultRecord(imagePath: String) {
        // Serialises the cached list again rather than the view's lists, so null entries and items
        // with other values are kept as they were stored.
        val itemArray: String = JsonUtils.convert2Json(getResultCache())
        ScanStorage.saveText(
            this,
            itemArray,
            resultBean?.fileName,
            "",
            object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(result: String) {
                    // Reached only after both saves succeed: the snapshot path becomes the
                    // alternate image and the text save's result becomes the thumbnail. A failure
                    // at either step shows a toast and skips the dialog.
                    ScanDataManager.replaceResultAltImage(resultBean, imagePath)
                    ScanDataManager.replaceResultThumbnail(resultBean, result)
                    ShareDialogHelper.buildAndShow(this@HomeworkMathResultActivity, resultBean)
                }

                override fun onFailed() {
                    ToastCompat.showShort("保存失败")
                }
            })
    }

    private fun captureResultContainer(): Bitmap {
        val width = resultContainer.width
        val height = resultContainer.height
        // ARGB_8888 takes 4 bytes per pixel, so a 1080×2000 container needs about 8.6 MB.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Pre-filled white so transparent parts of the layout come out white instead of
        // transparent.
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        val save: Int = canvas.save()
        var transX = resultContainer.scrollX.toFloat()
        var transY = resultContainer.scrollY.toFloat()
        // Shifting by the negative scroll offset draws the visible part of the container at the
        // bitmap's origin.
        canvas.translate(-transX, -transY)
        val scale = width.toFloat() / resultContainer.width

        canvas.scale(scale, scale, transX, transY)
        resultContainer.draw(canvas)
        canvas.restoreToCount(save)
        // Detaches the canvas so the returned bitmap is no longer tied to it.
        canvas.setBitmap(null)
        return bitmap
    }

    companion object {
        private const val KEY_RESULT_BEAN = "key_result_bean"

        @JvmStatic
        fun startResultActivity(
            resultBean: ScanResultBean,
            items: List<Item>?,
            params: Map<String, String>?
        ) {
            // Each launch replaces the previous list; a null or empty list removes the key, so
            // getResultCache later returns null and every count shows 0.
            saveCache(items)
            val intent = Intent(AppRuntime.getContext(), HomeworkMathResultActivity::class.java)
            // Every entry becomes a string extra on the intent.
            params?.let {
                for ((key, value) in params) {
                    intent.putExtra(key, value)
                }
            }
            // Required because the activity is started from the application context rather than
            // from another activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(KEY_RESULT_BEAN, resultBean)
            AppRuntime.getContext().startActivity(intent)
        }

        private const val KEY_MATH_TASK_CACHE = "key_homework_math_result_cache"

        fun saveCache(items: List<Item>?) {
            if (!items.isNullOrEmpty()) {
                KeyValueUtils.putString(KEY_MATH_TASK_CACHE, JsonUtils.convert2Json(items))
            } else {
                KeyValueUtils.remove(KEY_MATH_TASK_CACHE)
            }
        }

        /**
         * Returns null when nothing is stored; otherwise it returns the parsed list, whose
         * elements may be null.
         */
        fun getResultCache(): MutableList<Item?>? {
            val items: String = KeyValueUtils.getString(KEY_MATH_TASK_CACHE, "")
            if (TextUtils.isEmpty(items)) {
                return null
            }
            return JsonUtils.parseList(items, Item::class.java)
        }
    }
}
