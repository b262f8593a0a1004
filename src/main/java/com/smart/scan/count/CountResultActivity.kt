/*
 * Shows a counting result: launch stores the detected points in key-value storage and starts this
 * activity with the result bean in the intent, and onCreate reads both back into the count image
 * view. The source image is decoded on an IO coroutine and then set on the view from the main
 * thread. Each points change updates the count label through the view's listener. Sharing either
 * opens the share dialog at once or first saves the rendered result container as an image, then
 * the points as JSON, and only then updates the stored result and opens the dialog. onDestroy
 * clears the cached points.
 */
package com.smart.scan.count

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.smart.scan.R
import com.smart.scan.camera.ScanCameraBaseActivity
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityCountResultBinding
import com.smart.scan.lib.data.Count
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.DateTimeHelper
import com.smart.scan.library.util.DisplayUtils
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

class CountResultActivity : ImmersiveActivity(), SharablePage {

    private var resultBean: ScanResultBean? = null
    private var tabType: String? = null
    private var snapshot: Bitmap? = null

    private lateinit var dataBinding: ActivityCountResultBinding

    /**
     * Renders llResultContainer into a new white bitmap of the container's own size. Because the
     * bitmap width equals the container width, scrollRatio is always 1, so only the translate by
     * the scroll offset changes the drawing. It must be read after layout, since createBitmap
     * rejects a zero width or height.
     */
    private val currentBitmap: Bitmap
        get() {
            val b =
                Bitmap.createBitmap(
                    dataBinding.llResultContainer.width,
                    dataBinding.llResultContainer.height,
                    Bitmap.Config.ARGB_8888
                )
            // Areas of the container without a background come out white in the saved image
            // instead of transparent.
            b.eraseColor(Color.WHITE)

            val w = b.width

            val c = Canvas(b)
            val sc = c.save()
            val x = dataBinding.llResultContainer.scrollX.toFloat()
            val y = dataBinding.llResultContainer.scrollY.toFloat()
            c.translate(-x, -y)
            val scrollRatio = w.toFloat() / dataBinding.llResultContainer.width
            c.scale(scrollRatio, scrollRatio, x, y)
            dataBinding.llResultContainer.draw(c)
            c.restoreToCount(sc)
            // Detaches the bitmap from the canvas so that only the returned bitmap refers to it.
            c.setBitmap(null)
            return b
        }

    //设置标题
    private fun setupToolbar() {
        // Falls back to a fixed title when ocrResult is null, and appends the counting suffix only
        // when the title does not already contain it.
        val title = resultBean?.ocrResult ?: "扫描计数"
        if (title.contains("计数")) {
            dataBinding.titleBar.setTitle(title)
        } else {
            dataBinding.titleBar.setTitle("$title" + "计数")
        }
        val refreshText = TextView(this)
        refreshText.setText(R.string.reset_recognize)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        refreshText.textSize = 13.0f
        refreshText.gravity = Gravity.CENTER_VERTICAL
        refreshText.setTextColor(getColor(R.color.black))
        refreshText.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_refresh
            ), null, null, null
        )
        refreshText.compoundDrawablePadding = DisplayUtils.dp2px(3.0f)
        refreshText.setOnClickListener {
            // Resets the marked points in the count view.
            dataBinding.ivCountResult.resetPoints()
        }
        dataBinding.titleBar.addView(refreshText, layoutParams)
    }

    /**
     * First step of the save chain: the image is stored under the bean's fileName, and its path is
     * passed on to saveCountResult only on success.
     */
    private fun saveSnapshot() {
        ScanStorage.saveBitmap(
            this,
            currentBitmap,
            resultBean?.fileName,
            object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(path: String) {
                    saveCountResult(path)
                }

                override fun onFailed() {
                    ToastCompat.showShort("保存失败")
                }
            })
    }

    /**
     * Saves the current points as JSON under the same fileName. On success, the image path is
     * stored as the alt image and the text path as the thumbnail, then the dialog opens. Either
     * failure only shows a toast, and no dialog appears.
     */
    private fun saveCountResult(imageSave: String) {
        ScanStorage.saveText(
            this,
            JsonUtils.convert2Json(dataBinding.ivCountResult.getAllPoints()),
            resultBean?.fileName, "", object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(path: String) {
                    ScanDataManager.replaceResultAltImage(resultBean, imageSave)
                    ScanDataManager.replaceResultThumbnail(resultBean, path)
                    ShareDialogHelper.buildAndShow(this@CountResultActivity, resultBean)
                }

                override fun onFailed() {
                    ToastCompat.showShort("保存失败")
                }
            })
    }

    override fun doShare() {
        // The dialog opens directly only when the bean has a non-empty category and the points
        // were not edited. Otherwise, including when the bean is null, the result is saved again
        // first.
        if (!TextUtils.isEmpty(resultBean?.category) && !dataBinding.ivCountResult.isDirty()) {
            ShareDialogHelper.buildAndShow(this, resultBean)
        } else {
            saveSnapshot()
        }
    }

    override fun getStatisticsType(): String? {
        return resultBean?.folderName
    }

    override fun getTabType(): String? {
        return tabType
    }


    override fun injectShareButton(btn: View?) {
        super.injectShareButton(btn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_count_result)
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        // launch copies each extraInfo entry as a string extra, which is how "tabType" can arrive
        // here.
        tabType = intent.getStringExtra("tabType")
        setupToolbar()
        // Decodes off the main thread and sets the bitmap on the main dispatcher. A null filePath
        // or a failed decode passes whatever decodeFile returns straight to the view.
        CoroutineScope(Dispatchers.IO).launch {
            snapshot = ImageUtils.decodeFile(resultBean?.filePath)
            CoroutineScope(Dispatchers.Main).launch {
                dataBinding.ivCountResult.setImageBitmap(snapshot)
            }
        }
        // Posting delays the guide dialog until the view has been attached and laid out.
        dataBinding.ivCountResult.post { CountGuideDialog.showIfNeeded(this@CountResultActivity) }
        dataBinding.ivCountResult.setOnPointsChangedListener(object :
            CountImageView.OnPointsChangedListener {
            override fun onChanged(
                count: Int,
                points: MutableList<Count>,
                points2: MutableList<Count>
            ) {
                dataBinding.tvCount.text = count.toString()
            }
        })
        // Reads the points that launch cached. The value is null when nothing was cached.
        dataBinding.ivCountResult.setDataList(cachedResult?.toMutableList())
        dataBinding.tvCountUnit.text =
            if (resultBean?.imageUrl.isNullOrEmpty()) "根" else resultBean!!.imageUrl
        val timestamp =
            if ((resultBean?.size ?: 0L) > 0L) resultBean!!.size else System.currentTimeMillis()
        dataBinding.tvDateTime.text = DateTimeHelper.formatDate(timestamp, "yyyy-MM-dd HH:mm")
        dataBinding.includeOperator.retakeButton.setOnClickListener {
            // Ignores repeated taps that come within the fast-click window.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            ScanCameraBaseActivity.navigateToCamera(
                resultBean?.ocrResult,
                resultBean?.fileName,
                resultBean?.content,
                resultBean?.extra,
                resultBean?.result, resultBean?.imageUrl, resultBean?.folderName, tabType ?: ""
            )
        }
        injectShareButton(dataBinding.includeOperator.shareButton)
    }

    override fun onDestroy() {
        super.onDestroy()
        snapshot?.recycle()
        // Removes the cached points so a later screen does not read this result's list.
        cacheResult(null)
    }

    companion object {
        private const val KEY_RESULT_BEAN = "key_result_bean"

        fun cacheResult(dataList: List<Count>?) {
            // Both null and empty lists remove the key, so cachedResult returns null in both cases
            // rather than an empty list.
            if (dataList.isNullOrEmpty()) {
                KeyValueUtils.remove("key_count_result_cache")
            } else {
                KeyValueUtils.putString(
                    "key_count_result_cache",
                    JsonUtils.convert2Json(dataList)
                )
            }
        }

        val cachedResult: List<Count>?
            get() {
                val json = KeyValueUtils.getString("key_count_result_cache", "")
                return if (TextUtils.isEmpty(json)) {
                    null
                } else {
                    JsonUtils.parseList(json, Count::class.java)
                }
            }

        @JvmStatic
        fun launch(
            bean: ScanResultBean,
            dataList: List<Count>?,
            extraInfo: Map<String, String>?
        ) {
            // The cache must be written before the activity starts, because onCreate reads it
            // back.
            cacheResult(dataList)
            val context = AppRuntime.getContext()
            val intent = Intent(context, CountResultActivity::class.java)
            // Allows the activity to start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(KEY_RESULT_BEAN, bean)
            extraInfo?.forEach {
                intent.putExtra(it.key, it.value)
            }
            context.startActivity(intent)
        }
    }
}
