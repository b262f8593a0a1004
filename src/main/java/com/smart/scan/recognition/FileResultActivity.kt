/*
 * Shows one scan result, either as a pager of images or as a file name with a type icon, and
 * builds a bottom bar to match the result. Callers go through startWithMode, which packs the bean,
 * mode and string params into the intent; onCreate reads them back, fills the chosen view and then
 * builds the bottom bar. Wrong-question results get classify, word-recognition, erase and restore
 * actions instead of the share button. Erasing runs a HANDWRITE scan, stores the decoded output as
 * a PNG in erasedPath, and setErasedState switches between that image and filePath. Classify saves
 * whichever image is shown into the bean before adding or updating a wrong note.
 */
package com.smart.scan.recognition

import wrongnote.WrongNoteManager
import util.ScanKeys
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.camera.TmpData
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dao.WrongNoteBean
import com.smart.scan.dialog.LoadingDialog
import com.smart.scan.files.FilePicker
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.ui.widget.TitleBar
import com.smart.scan.library.util.Base64Codec
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.FileUtils
import com.smart.scan.library.util.ICallback
import com.smart.scan.library.util.ktx.lazyActivityView
import com.smart.scan.os.AppRuntime
import com.smart.scan.processor.IProcessorCallback
import com.smart.scan.processor.ScanProcessor
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareDialogHelper
import com.smart.scan.storage.ScanStorage
import com.smart.scan.utils.RouterHelper
import java.util.HashMap
import java.util.Locale

class FileResultActivity : ImmersiveActivity(), SharablePage {

    private val mTitleBar by lazyActivityView<TitleBar>(R.id.title_bar)
    private val mVpImages by lazyActivityView<ViewPager>(R.id.vp_images)
    private val mLlFileShow by lazyActivityView<LinearLayout>(R.id.ll_file_show)
    private val mTvFileName by lazyActivityView<TextView>(R.id.tv_file_name)
    private val mIvFileIcon by lazyActivityView<ImageView>(R.id.iv_file_icon)

    private val mLlBottomOperator by lazyActivityView<LinearLayout>(R.id.ll_bottom_operator)
    /**
     * Null until refreshBottomBar binds them. tvRestore's visibility also serves as the only
     * erased/original flag, which onClassifyClick reads.
     */
    private var tvSave: TextView? = null
    private var tvErasure: TextView? = null
    private var tvRestore: TextView? = null

    /**
     * Values other than MODE_IMAGES or MODE_FILE match no branch in onCreate, so neither
     * container's visibility is set.
     */
    private var showMode = MODE_IMAGES
    /**
     * Set only in image mode, from resultBean.category (a tag string that splitTags may split into
     * several images). Restore shows it again.
     */
    private var filePath: String? = null
    private var resultBean: ScanResultBean? = null
    private var wrongNoteBean: WrongNoteBean? = null
    private var tabType: String? = null
    /**
     * Built once and reused on later word-recognition taps.
     */
    private var wordResultBean: ScanResultBean? = null
    /**
     * Path of the saved erased PNG; onEraseClick reuses it while the file still exists.
     */
    private var erasedPath: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_result)
        // Without this extra every access below falls back through ?., giving the default title
        // and no images.
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        showMode = intent.getIntExtra(KEY_SHOW_MODE, MODE_IMAGES)
        // Arrives only if the params map given to startWithMode held a "tabType" key.
        tabType = intent.getStringExtra("tabType")

        mTitleBar.setTitle(resultBean?.ocrResult ?: "扫描结果")

        when (showMode) {
            MODE_IMAGES -> {
                filePath = resultBean?.category
                showImages(resultBean?.category)
            }
            MODE_FILE -> {
                showFileInfo()
            }
        }
        refreshBottomBar()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun refreshBottomBar() {
        // The bar depends only on resultBean.fileName, not on showMode.
        if (ScanKeys.isWrongQuestionResult(resultBean?.fileName)) {
            setupWrongQuestionOperator()
        } else {
            bindShareButton()
        }
    }

    override fun getStatisticsType(): String? = resultBean?.folderName
    override fun getTabType(): String? = tabType

    override fun doShare() {
        ShareDialogHelper.buildAndShow(this, resultBean)
    }



    /**
     * A null result from splitTags or an empty list returns without touching the adapter, so the
     * previously shown images stay.
     */
    private fun showImages(imageTag: String?) {
        mVpImages.visibility = View.VISIBLE
        mLlFileShow.visibility = View.GONE

        if (resultBean != null) {
            val validImages = ScanDataManager.splitTags(imageTag) ?: return
            if (validImages.isNotEmpty()) {
                mVpImages.adapter = ImagePageAdapter(this, validImages)
            }
        }
    }

    private fun showFileInfo() {
        mVpImages.visibility = View.GONE
        mLlFileShow.visibility = View.VISIBLE
        resultBean?.let {
            mTvFileName.isSelected = true
            // The name comes from category, while the icon is looked up from fileName's format
            // data.
            mTvFileName.text = FileUtils.getFileName(it.category)

            val data = FilePicker.getFormatData(it.fileName)
            mIvFileIcon.setImageResource(data.tarIconResId)
        }
    }

    private fun bindShareButton() {
        tvSave = findView(R.id.tv_save)
        injectShareButton(tvSave)
    }

    private fun setupWrongQuestionOperator() {
        // Clears the default bar first, so tv_save below comes from the inflated layout.
        // LayoutParams(-1, -1) is MATCH_PARENT in both directions.
        mLlBottomOperator.removeAllViews()
        val wrongNoteView =
            LayoutInflater.from(this).inflate(R.layout.layout_wrong_question_result_operator, null, false)
        mLlBottomOperator.addView(wrongNoteView, LinearLayout.LayoutParams(-1, -1))
        tvSave = mLlBottomOperator.findViewById(R.id.tv_save)
        tvSave?.let {
            it.setOnClickListener{ v -> onClassifyClick(v) }
        }
        mLlBottomOperator.findViewById<TextView>(R.id.tv_recog_text)?.setOnClickListener {v-> onWordRecognizeClick(v) }
        tvErasure = mLlBottomOperator.findViewById(R.id.tv_erasure)
        tvErasure?.let { it.setOnClickListener(this::onEraseClick) }
        tvRestore = mLlBottomOperator.findViewById(R.id.tv_restore)
        tvRestore?.let { it.setOnClickListener(this::onRestoreClick) }
    }

    private fun onClassifyClick(v: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        // The dialog is prefilled from the existing note; both values are null before the first
        // save.
        WrongQuestionClassifyDialog.showDialog(
            this,
            wrongNoteBean?.question,
            wrongNoteBean?.score,
            object : WrongQuestionClassifyDialog.Listener {
                override fun onSure(subject: String, scoreInput: Int) {
                    val bean = resultBean
                    if (bean == null) {
                        ToastCompat.showShort("数据异常，请稍后重试")
                        return
                    }
                    // Restore is visible only while the erased image is shown, so the bean stores
                    // the image the user is looking at.
                    if (tvRestore?.visibility == View.VISIBLE) {
                        ScanDataManager.setResultField(bean, erasedPath)
                    } else {
                        ScanDataManager.setResultField(bean, filePath)
                    }

                    // The first save keeps the note returned by addWrongNote. Later saves go
                    // through updateWrongNote as long as that returned a note.
                    wrongNoteBean = if (wrongNoteBean == null) {
                        WrongNoteManager.SubjectRepository.addWrongNote(bean, subject, scoreInput)
                    } else {
                        WrongNoteManager.SubjectRepository.updateWrongNote(wrongNoteBean!!, subject, scoreInput)
                    }
                    ToastCompat.showShort("保存成功！")
                }

                override fun onCancel() = Unit
            },
        )
    }

    private fun onWordRecognizeClick(v: View) {
        if (ClickUtils.isFastClick()) return
        // If createResultFromFile returns null, it is retried on the next tap, and saveResult
        // shows the error toast meanwhile.
        if (wordResultBean == null) {
            val bean = resultBean?.filePath
            val key = "WORD".lowercase(Locale.ROOT)
            wordResultBean = ScanDataManager.createResultFromFile(
                bean,
                TmpData("WORD", "文字识别", "文字识别", "WORD", null, null, key, tabType),
                1,
            )
        }
        saveResult(wordResultBean)
    }

    private fun onEraseClick(v: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        // This local shadows the filePath field: the scan uses resultBean.filePath, not the
        // category tags shown in the pager.
        val filePath = resultBean?.filePath
        if (filePath.isNullOrEmpty()) {
            return
        }

        // A previously erased file is shown again without rescanning.
        if (!erasedPath.isNullOrEmpty() && FileUtils.fileExists(erasedPath)) {
            setErasedState(true)
            return
        }
        val key = "HANDWRITE".lowercase(Locale.ROOT)
        // The callback ignores loginResult, so saveHandwrite runs whenever onResult is called,
        // whatever value it gets.
        RouterHelper.navigateWithLoginCheck("HANDWRITE", key, resultBean?.folderName, tabType, object : ICallback<Boolean> {
            override fun onResult(loginResult: Boolean?) {
                saveHandwrite(filePath)
            }
        })
    }

    private fun onRestoreClick(v: View) {
        if (ClickUtils.isFastClick()) return
        setErasedState(false)
    }

    /**
     * Exactly one of erase and restore is left visible, which keeps the state read by
     * onClassifyClick consistent with the pager.
     */
    private fun setErasedState(isErased: Boolean) {
        if (isErased) {
            tvRestore?.visibility = View.VISIBLE
            tvErasure?.visibility = View.GONE
            showImages(erasedPath)
        } else {
            tvRestore?.visibility = View.GONE
            tvErasure?.visibility = View.VISIBLE
            showImages(filePath)
        }
    }

    /**
     * The loading dialog is dismissed on each of the three endings: save success, save failure and
     * scan failure.
     */
    private fun saveHandwrite(path: String) {
        val loadingDialog = LoadingDialog.showLoading(this)
        
        val processor = ScanProcessor()
        val scanBox = processor.createScanBox("HANDWRITE")
        
        scanBox.setImagePath(path).output(this, object : IScanObjectCallback<OutputItemData> {
            override fun onSuccess(scanType: String, data: OutputData<OutputItemData>?) {
                // A missing result is not handled as a failure here; it still goes on to decoding
                // and storage.
                val base64 = data?.optResult() ?: ""
                val bytes = Base64Codec.decodeBase64(base64)

                // 保存到文件并回调
                ScanStorage.saveBytes(
                    this@FileResultActivity,
                    bytes,
                    "HANDWRITE",
                    ".png",
                    object : ScanStorage.IStorageCallback<String> {
                        override fun onSuccess(path: String) {
                            // Set before setErasedState(true) so that showImages reads the new
                            // path.
                            erasedPath = path
                            setErasedState(true)
                            loadingDialog?.dismiss()
                        }

                        override fun onFailed() {
                            ToastCompat.showShort("擦除失败")
                            loadingDialog?.dismiss()
                        }
                    })
            }

            override fun onFail(scanType: String, errCode: Int, message: String?) {
                ToastCompat.showShort(message ?: "擦除失败")
                loadingDialog?.dismiss()
            }
        })
    }

    /**
     * The parameter shadows the field; this.resultBean refers to the result on screen, whose
     * folderName is passed as the third argument below.
     */
    private fun saveResult(resultBean: ScanResultBean?) {
        if (resultBean == null) {
            ToastCompat.showShort("数据异常，请稍后重试")
            return
        }
        RouterHelper.navigateWithLoginCheck(
            resultBean.fileName,
            resultBean.folderName,
            this.resultBean?.folderName,
            tabType,
            object : ICallback<Boolean> {
                override fun onResult(loginResult: Boolean?) {
                    val loadingDialog = LoadingDialog.showLoading(this@FileResultActivity)
                    ScanProcessor().dispatch(
                        this@FileResultActivity,
                        resultBean.fileName!!,
                        resultBean,
                        HashMap<String, String>().apply {
                            // The key is added only for a non-empty tabType, so dispatch may get
                            // an empty map.
                            if (!tabType.isNullOrEmpty()) {
                                put("tabType", tabType!!)
                            }
                        },
                        object : IProcessorCallback {
                            override fun onSuccess() {
                                loadingDialog?.dismiss()
                            }

                            override fun onFail(msg: String?) {
                                // An empty message gives no toast, but the dialog is dismissed
                                // either way.
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastCompat.showShort(msg!!)
                                }
                                loadingDialog?.dismiss()
                            }
                        },
                    )
                }
            },
        )
    }


    companion object {
        const val MODE_IMAGES = 1
        const val MODE_FILE = 2

        /**
         * Private, so other classes must launch this screen through start or startWithMode.
         */
        private const val KEY_RESULT_BEAN = "key_result_bean"
        private const val KEY_SHOW_MODE = "key_show_mode"

        /**
         * Always opens in image mode.
         */
        @JvmStatic
        fun start(resultBean: ScanResultBean, params: Map<String, String>?) {
            startWithMode(resultBean, params, MODE_IMAGES)
        }

        @JvmStatic
        fun startWithMode(resultBean: ScanResultBean, params: Map<String, String>?, showMode: Int = MODE_IMAGES) {
            val intent = Intent(AppRuntime.getContext(), FileResultActivity::class.java)
            intent.putExtra(KEY_RESULT_BEAN, resultBean)
            intent.putExtra(KEY_SHOW_MODE, showMode)
            if (params != null) {
                for ((key, value) in params) {
                    intent.putExtra(key, value)
                }
            }
            // Android needs NEW_TASK to start an activity from a context that is not an Activity,
            // and the context comes from AppRuntime here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppRuntime.getContext().startActivity(intent)
        }
    }
}
