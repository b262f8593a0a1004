/*
 * Shows one object-recognition result: the scanned image, decoded off the main thread, above a
 * list of recognized items with their scores, an optional encyclopedia link and extra info. The
 * list comes from a parcelable extra and backs both the adapter and the copy text. Sharing renders
 * the image and the list into one bitmap when the result bean has no category, then saves that
 * bitmap, then the list as JSON. Only after both saves succeed does it update the stored result
 * and open the share dialog; with a category set, the dialog opens at once. Callers launch it
 * through the companion start method.
 */
package com.smart.scan.recognition

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.jsbridge.WebConfig
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.ui.widget.TitleBar
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.ClipboardUtils
import com.smart.scan.library.util.DisplayUtils
import com.smart.scan.library.util.ImageUtils
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.ktx.lazyActivityView
import com.smart.scan.os.AppRuntime
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareDialogHelper
import com.smart.scan.storage.ScanStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ObjectsRecognizeResultActivity : ImmersiveActivity(), SharablePage {

    private val mTitleBar by lazyActivityView<TitleBar>(R.id.title_bar)
    private val mIvResult by lazyActivityView<ImageView>(R.id.iv_result)
    private val mRvResult by lazyActivityView<RecyclerView>(R.id.rv_result)
    private val mVgCopy by lazyActivityView<View>(R.id.ll_copy)
    private val mVgShare by lazyActivityView<View>(R.id.ll_share)
    /**
     * Its measured width becomes the width of the share bitmap, so sharing only works properly
     * after layout.
     */
    private val mLlResultContainer by lazyActivityView<LinearLayout>(R.id.ll_result_container)

    private var resultBean: ScanResultBean? = null
    private var bitmap: Bitmap? = null
    /**
     * Stays null when the launcher passed no results, and the adapter, copy text and JSON all then
     * see nothing.
     */
    private var mList: List<OutputItemData>? = null
    /**
     * Read from the "tabType" extra, which callers can supply through the params map of start.
     */
    private var tabType: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_objects_recognize_result)
        mTitleBar.setTitle("识别结果")
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        tabType = intent.getStringExtra("tabType")
        // Decoding runs on the IO dispatcher so a large file does not block onCreate. Only the
        // ImageView update hops back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            bitmap = ImageUtils.decodeFile(resultBean?.filePath)
            var displayImage: Bitmap? = bitmap
            bitmap?.let {
                val threshold = DisplayUtils.dp2px(300)
                // The threshold is in pixels from 300dp. A 4000x3000 image taller than that is
                // shown as 2000x1500, while the field bitmap keeps the full-size original for
                // sharing.
                if (it.height > threshold) {
                    displayImage = Bitmap.createScaledBitmap(it, it.width / 2, it.height / 2, true)
                }
            }
            CoroutineScope(Dispatchers.Main).launch {
                mIvResult.setImageBitmap(displayImage)
            }
        }
        // Read before the adapter is built, because the adapter takes this list as its data.
        mList = intent.getParcelableArrayListExtra(KEY_OBJECTS_RESULT)
        mRvResult.layoutManager = LinearLayoutManager(this)
        mRvResult.adapter =
            object : BaseQuickAdapter<OutputItemData, BaseViewHolder>(
                R.layout.item_objects_recognize_result,
                mList,
            ) {
                override fun convert(helper: BaseViewHolder, item: OutputItemData?) {
                    if (item == null) {
                        return
                    }
                    helper.setText(R.id.tv_title, item.optName())
                    // toInt truncates, so a score of 87.9 shows as 87%, matching the progress bar
                    // below on a 0 to 100 scale.
                    helper.setText(R.id.tv_score, "相识度：" + item.optScore().toInt() + "%")

                    val tvBaike = helper.getView<TextView>(R.id.tv_baike)
                    val baikeUrl = item.optBaikeInfo()?.url
                    // Views are recycled, so both branches reset the listener and visibility
                    // rather than relying on the inflated defaults.
                    if (baikeUrl.isNullOrEmpty()) {
                        tvBaike.setOnClickListener(null)
                        tvBaike.visibility = View.INVISIBLE
                    } else {
                        tvBaike.setOnClickListener {
                            openBaike(baikeUrl, it)
                        }
                        tvBaike.visibility = View.VISIBLE
                    }

                    val pbScore = helper.getView<ProgressBar>(R.id.pb_score)
                    pbScore.max = 100
                    pbScore.progress = item.optScore().toInt()

                    val tvOtherInfo = helper.getView<TextView>(R.id.tv_other_info)
                    if (item.optOtherInfo().isNullOrEmpty()) {
                        tvOtherInfo.text = ""
                        tvOtherInfo.visibility = View.GONE
                    } else {
                        tvOtherInfo.text = item.optOtherInfo()
                        tvOtherInfo.visibility = View.VISIBLE
                    }
                }

                private fun openBaike(url: String, view: View) {
                    // Ignores rapid repeat taps so one tap does not open two web pages.
                    if (ClickUtils.isFastClick()) {
                        return
                    }
                    BridgeWebActivity.start(
                        url, WebConfig()
                            .setImmersiveStatusBar(false)
                            .setShowTitleBar(true)
                            .setAutoTitle(true)
                            .setAppendCommonParams(false)
                            .setForbidSysLongClick(false)
                            .setStatusBarFontDark(true)
                    )
                }
            }
        mVgCopy.setOnClickListener {
            onCopyClick(it)
        }
        injectShareButton(mVgShare)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the full-size decoded image. Any halved copy shown in the ImageView is a
        // separate bitmap.
        bitmap?.recycle()
    }

    private fun onCopyClick(view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        ClipboardUtils.copyText(applicationContext, buildCopyText())
        ToastCompat.showShort("已复制完成")
    }

    /**
     * Each item gives its name line, then a "相识度：N%" line, then, if present, a blank line and the
     * extra info, then a closing newline. A null or empty list yields an empty string.
     */
    private fun buildCopyText(): String {
        mList?.let {
            if (it.isNotEmpty()) {
                val sb = StringBuilder()
                for (data in it) {
                    sb.apply {
                        append(data.optName()).append("\n")
                        append("相识度：").append(data.optScore().toInt()).append("%").append("\n")
                        if (!data.optOtherInfo().isNullOrEmpty()) {
                            append("\n").append(data.optOtherInfo())
                        }
                        append("\n")
                    }
                }
                return sb.toString()
            }
        }
        return ""
    }

    override fun getStatisticsType(): String? {
        return resultBean?.folderName
    }

    override fun getTabType(): String? {
        return tabType
    }

    override fun injectShareButton(shareButton: View?) {
        super.injectShareButton(shareButton)
    }

    override fun doShare() {
        // Without a category, the share image and JSON must be saved first, and the dialog opens
        // from the save callback chain.
        if (TextUtils.isEmpty(resultBean?.category)) {
            saveShareBitmap()
        } else {
            ShareDialogHelper.buildAndShow(this, resultBean)
        }
    }

    /**
     * Saves under the result bean's file name, and on success passes the saved image path on to
     * the JSON save.
     */
    private fun saveShareBitmap() {
        ScanStorage.saveBitmap(
            this,
            createShareBitmap(),
            resultBean?.fileName,
            object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(path: String) {
                    saveResultJson(path)
                }

                override fun onFailed() {
                    super.onFailed()
                }
            },
        )
    }

    // Draws the scaled source image above the result list on a white background.
    private fun createShareBitmap(): Bitmap {
        // With no decoded image, for example before the IO decode has finished, this returns a
        // blank bitmap the size of the screen.
        if (bitmap == null) {
            return Bitmap.createBitmap(
                DisplayUtils.getScreenWidth(),
                DisplayUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888,
            )
        }
        val padding = DisplayUtils.dp2px(20)
        val spacing = DisplayUtils.dp2px(6)
        val imageWidth = bitmap?.width ?: 1
        val imageHeight = bitmap?.height ?: 1
        val canvasWidth = mLlResultContainer.width
        val realWidth = canvasWidth - padding * 2
        // Scales the image to fill the container width less both paddings. With a 1080px
        // container, 60px padding and a 2000x1500 image, realWidth is 960 and realHeight is 720.
        val realHeight = imageHeight * realWidth.toFloat() / imageWidth.toFloat()
        // Stacks the top padding, the scaled image, the gap, the list's on-screen height and a 2dp
        // bottom margin.
        val canvasHeight = padding + realHeight.toInt() + spacing + mRvResult.height + DisplayUtils.dp2px(2)
        val tmpBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        tmpBitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(tmpBitmap)
        val oldSize = canvas.save()
        // In the example the factor is 0.48, so an offset of 60/0.48 = 125 in scaled space lands
        // the image at 60px in real pixels.
        val factor = realWidth.toFloat() / imageWidth.toFloat()
        val offset = padding / factor
        canvas.scale(factor, factor)
        canvas.drawBitmap(bitmap!!, offset, offset, null)
        // Undoes the scale so the list draws at its real pixel size. The list is shifted 1dp right
        // and placed just below the image and the gap.
        canvas.scale(1 / factor, 1 / factor)
        canvas.translate(DisplayUtils.dp2px(1).toFloat(), (realHeight.toInt() + padding + spacing).toFloat())
        mRvResult.draw(canvas)
        canvas.restoreToCount(oldSize)
        // Detaches the bitmap from the canvas so the returned bitmap is not held by it.
        canvas.setBitmap(null)
        return tmpBitmap
    }

    /**
     * pair is the saved share-image path. Once the JSON saves, it is stored as the alt image and
     * the JSON's own path as the thumbnail, and only then does the share dialog open.
     */
    private fun saveResultJson(pair: String) {
        ScanStorage.saveText(
            this,
            JsonUtils.convert2Json(mList),
            resultBean?.fileName,
            "",
            object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(path: String) {
                    ScanDataManager.replaceResultAltImage(resultBean, pair)
                    ScanDataManager.replaceResultThumbnail(resultBean, path)
                    ShareDialogHelper.buildAndShow(this@ObjectsRecognizeResultActivity, resultBean)
                }

                override fun onFailed() {
                    ToastCompat.showShort("保存失败")
                }
            },
        )
    }

    companion object {
        private const val KEY_RESULT_BEAN = "key_result_bean"
        private const val KEY_OBJECTS_RESULT = "key_objects_result"

        @JvmStatic
        fun start(
            bean: ScanResultBean,
            results: List<OutputItemData?>?,
            params: Map<String, String>?,
        ) {
            val intent = Intent(AppRuntime.getContext(), ObjectsRecognizeResultActivity::class.java)
            intent.putExtra(KEY_RESULT_BEAN, bean)
            // The results extra is added only when there are results, so the activity reads null
            // for an empty list.
            if (!results.isNullOrEmpty()) {
                intent.putParcelableArrayListExtra(
                    KEY_OBJECTS_RESULT, ArrayList<OutputItemData?>(results)
                )
            }
            // Each entry becomes a string extra, which is how values such as "tabType" reach the
            // activity.
            params?.forEach {
                intent.putExtra(it.key, it.value)
            }
            // Required because the activity is started from the application context rather than
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppRuntime.getContext().startActivity(intent)
        }
    }
}
