/*
 * Shows the image paths passed in the launch intent as a vertical list and, on export, draws them
 * into one long image, wraps it as a scan result and opens the share dialog. start puts the paths
 * in the intent, then onCreate runs initData before initViews, because the adapter needs
 * mImagePaths and that field is only set in initData. doShare either reopens the share dialog for
 * an existing result of type 3, or goes through a login-checked route. That route then draws the
 * image on the IO dispatcher and lets the drawer's listener create or update scanResult before
 * showing the dialog.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.camera.TmpData
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dialog.LoadingDialog
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.util.ICallback
import com.smart.scan.library.util.ktx.lazyActivityView
import com.smart.scan.os.AppRuntime
import com.smart.scan.processor.IProcessorCallback
import com.smart.scan.processor.ScanProcessor
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareDialogHelper
import com.smart.scan.utils.RouterHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GeneratePaperActivity : ImmersiveActivity(), SharablePage {
    companion object {
        private const val EXTRA_IMAGE_PATHS = "key_image_paths"

        @JvmStatic
        fun start(imagePaths: ArrayList<String>) {
            val context: Context = AppRuntime.getContext()
            val intent = Intent(AppRuntime.getContext(), GeneratePaperActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_IMAGE_PATHS, imagePaths)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val mRvImages: RecyclerView by lazyActivityView(R.id.rv_images)
    private val mTvSave: TextView by lazyActivityView(R.id.tv_save)
    /**
     * Set in initData; reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mImagePaths: MutableList<String>
    private lateinit var mLongImageDrawer: LongImageDrawer
    /**
     * Stays null until the first successful drawing. Later exports reuse this object and only
     * replace its file path.
     */
    private var scanResult: ScanResultBean? = null
    private var loadingDialog: LoadingDialog? = null

    override fun getTabType(): String = "wrongnotes"
    override fun getStatisticsType(): String = "paper"
    override fun doShare() {
        // For a result whose type is 3, the existing result is shared again without redrawing the
        // long image.
        if (scanResult?.type == 3) {
            loadingDialog?.dismiss()
            ShareDialogHelper.buildAndShow(this, scanResult)
        } else {
            RouterHelper.navigateWithLoginCheck(
                "PDF",
                "paper".lowercase(),
                "WRONG_QUESTION_TIDY".lowercase(),
                "wrongnotes",
                object : ICallback<Boolean> {
                    override fun onResult(result: Boolean?) {
                        loadingDialog = LoadingDialog.showLoading(this@GeneratePaperActivity)
                        // Drawing the long image runs on the IO dispatcher, and the result arrives
                        // through the listener registered in initData.
                        CoroutineScope(Dispatchers.IO).launch {
                            mLongImageDrawer.createLongImage()
                        }
                    }
                }
            )
        }
        // The export click event is sent on every doShare call, whichever branch ran.
        StatisticSender.sendEvent(
            StatisticEvent.Builder()
                .setActionId("click")
                .setType("export")
                .setPageNameField("wrongnotes")
                .build()
        )
    }

    override fun injectShareButton(button: View?) {
        super.injectShareButton(button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_paper)
        initData()
        initViews()
    }

    private fun initData() {
        // A missing extra gives an empty list, so the drawer and the adapter never receive null.
        mImagePaths = intent?.getStringArrayListExtra(EXTRA_IMAGE_PATHS) ?: arrayListOf()
        mLongImageDrawer = LongImageDrawer(this)
        mLongImageDrawer.setData(mImagePaths)
        mLongImageDrawer.setListener(object : LongImageDrawer.Listener {
            override fun onFail() {
                Log.w("GeneratePaperActivity", "onFail: ")
                ToastCompat.showShort("导出失败，请稍后重试")
                loadingDialog?.dismiss()
            }

            override fun onSuccess(path: String?) {
                Log.d("GeneratePaperActivity", "onSuccess: $path")
                // The first export creates the result from the drawn file. Any later export only
                // updates the file path of the same bean.
                if (scanResult == null) {
                    scanResult = ScanDataManager.createResultFromFile(
                        path, TmpData(
                            "PAPER",
                            "重组试卷",
                            "重组试卷",
                            "PAPER",
                            tabType = "wrongnotes",
                            statisticsType = "paper".lowercase(),
                        ), 1
                    )
                } else {
                    // A null path is stored as an empty string because filePath is assigned
                    // through orEmpty.
                    scanResult?.filePath = path.orEmpty()
                }
                // This runs on both branches, so the result's alternate image always tracks the
                // newest drawn file.
                ScanDataManager.replaceResultAltImage(scanResult, path)
                // The dismissal and the share dialog touch the UI, so they are moved to the Main
                // dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    loadingDialog?.dismiss()
                    ShareDialogHelper.buildAndShow(this@GeneratePaperActivity, scanResult)
                }
            }
        })
    }

    private fun processPaper(bean: ScanResultBean?) {
        bean ?: run {
            ToastCompat.showShort("数据异常，请稍后重试")
            return
        }
        val processor = ScanProcessor()
        processor.dispatch(
            this,
            bean.fileName,
            bean,
            hashMapOf(
                "tabType" to "wrongnotes",
                "showResult" to "false"
            ),
            object : IProcessorCallback {
                override fun onFail(msg: String?) {
                    msg?.takeIf { !TextUtils.isEmpty(it) }?.let {
                        ToastCompat.showShort(it)
                    }
                    loadingDialog?.dismiss()
                    ShareDialogHelper.buildAndShow(this@GeneratePaperActivity, scanResult)
                }

                override fun onSuccess() {
                    loadingDialog?.dismiss()
                    ShareDialogHelper.buildAndShow(this@GeneratePaperActivity, bean)
                }
            }
        )
    }

    private fun initViews() {
        mRvImages.layoutManager = LinearLayoutManager(this)
        mRvImages.adapter = PaperImageAdapter(mImagePaths)
        mTvSave.text = "导出试卷"
        // The export button text is set first, then the button is handed to the share page so that
        // tapping it leads to doShare.
        injectShareButton(mTvSave)
    }
}
