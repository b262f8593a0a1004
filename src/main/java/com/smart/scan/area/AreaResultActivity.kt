package com.smart.scan.area

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityAreaResultBinding
import com.smart.scan.dialog.LoadingDialog
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.ClipboardUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareDialogHelper
import com.smart.scan.storage.ScanStorage
import com.smart.scan.utils.imageloader.GlideImageLoader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AreaResultActivity : ImmersiveActivity(), SharablePage {

    companion object {
        private const val KEY_RESULT_BEAN = "key_result_bean"
        private const val KEY_AREA = "key_area"

        /**
         * Saves the bitmap first and opens the result screen only after the save succeeds. The
         * loading dialog stays up until then. On success, the saved path becomes the bean's alt
         * image and the area string is passed to replaceResultThumbnail. The new screen is then
         * started and the calling activity is finished. On failure, the dialog is dismissed and a
         * toast is shown, and the caller stays open.
         */
        @JvmStatic
        fun launch(
            activity: FragmentActivity,
            resBitmap: Bitmap,
            area: String,
            resultBean: ScanResultBean,
            extras: Map<String, String>?
        ) {
            val bindLoading = LoadingDialog.showLoading(activity)
            ScanStorage.saveBitmap(activity, resBitmap, resultBean.fileName,
                object : ScanStorage.IStorageCallback<String> {
                    override fun onSuccess(path: String) {
                        ScanDataManager.replaceResultAltImage(resultBean, path)
                        ScanDataManager.replaceResultThumbnail(resultBean, area)
                        // The dismissal is posted to Dispatchers.Main, so it runs asynchronously.
                        // The intent below may be started before the dialog actually closes.
                        CoroutineScope(Dispatchers.Main).launch {
                            bindLoading?.dismiss()
                        }

                        val intent = Intent(AppRuntime.getContext(), AreaResultActivity::class.java).apply {
                            putExtra(KEY_AREA, area)
                            putExtra(KEY_RESULT_BEAN, resultBean)
                            // Extras are added after the area and bean keys. An extras entry whose
                            // key equals key_area or key_result_bean would overwrite those values.
                            extras?.forEach { (key, value) -> putExtra(key, value) }
                            // startActivity is called on a context from AppRuntime rather than an
                            // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when an
                            // activity is started outside an Activity context.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        AppRuntime.getContext().startActivity(intent)
                        activity.finish()
                    }

                    override fun onFailed() {
                        super.onFailed()
                        CoroutineScope(Dispatchers.Main).launch {
                            bindLoading?.dismiss()
                            ToastCompat.showShort("保存失败")
                        }
                    }
                })
        }

        /**
         * Opens the screen directly, without saving a bitmap or showing a loading dialog. The area
         * may be null here. onCreate then falls back to an empty string.
         */
        @JvmStatic
        fun start(area: String?, resultBean: ScanResultBean, extras: Map<String, String>?) {
            val intent = Intent(AppRuntime.getContext(), AreaResultActivity::class.java).apply {
                putExtra(KEY_AREA, area)
                putExtra(KEY_RESULT_BEAN, resultBean)
                extras?.forEach { (key, value) -> putExtra(key, value) }
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            AppRuntime.getContext().startActivity(intent)
        }
    }

    private lateinit var dataBinding: ActivityAreaResultBinding
    /**
     * The bean is read from the intent in onCreate and stays null if the extra is missing. In that
     * case no image loads, sharing gets null, and getStatisticsType returns null.
     */
    private var resultBean: ScanResultBean? = null
    private var area: String = ""
    /**
     * The tabType value is read from the "tabType" extra, which arrives only through the caller's
     * extras map.
     */
    private var tabType: String? = null

    override fun injectShareButton(shareButton: View?) {
        SharablePage.ShareButtonBinder.bind(this, shareButton)
    }

    override fun doShare() {
        ShareDialogHelper.buildAndShow(
            this,
            resultBean
        )
    }

    override fun getStatisticsType(): String? {
        return resultBean?.folderName
    }

    override fun getTabType(): String? {
        return tabType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before anything below reads dataBinding, and updateTabContent
        // depends on it.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_area_result)
        dataBinding.titleBar.setTitle("面积测量")
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        area = intent.getStringExtra(KEY_AREA) ?: ""
        tabType = intent.getStringExtra("tabType")

        // The label shows the area with a prefix, while the copy button copies only the bare area
        // string. For example, an area of "12.5㎡" is displayed with the prefix but copied as
        // "12.5㎡".
        dataBinding.resultText.text = "合计面积：$area"

        // The result tab is filled explicitly before the listener is attached. If rb_tab_result is
        // already checked, the check call below does not fire the listener, so this call is what
        // guarantees the initial content.
        updateTabContent(true)

        dataBinding.tabGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_tab_result -> updateTabContent(true)
                R.id.rb_tab_source -> updateTabContent(false)
            }
        }

        // If rb_tab_result was not already checked, this fires the listener and reloads the result
        // tab a second time.
        dataBinding.tabGroup.check(R.id.rb_tab_result)

        // 点击复制按钮
        dataBinding.copyAndShareBinding.copyButton.setOnClickListener {
            // Taps that isFastClick reports as too quick are ignored, so repeated taps do not copy
            // the text and show the toast again.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            ClipboardUtils.copyText(applicationContext, area)
            ToastCompat.showShort("已复制完成")
        }

        // The share button is bound after the bean is loaded, because doShare passes resultBean to
        // the share dialog.
        injectShareButton(dataBinding.copyAndShareBinding.shareButton)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The result tab loads the file at category and shows the area text; the source tab loads the
     * file at filePath and hides it. Nothing is loaded when resultBean is null.
     */
    private fun updateTabContent(showResult: Boolean) {
        // The area text is visible only on the result tab. Switching to the source tab hides it,
        // and switching back restores it.
        dataBinding.resultText.visibility = if (showResult) View.VISIBLE else View.GONE
        resultBean?.let {
            GlideImageLoader.loadFileWithIntOption(applicationContext, dataBinding.resultImage,
                if (showResult) File(it.category) else File(it.filePath),
                R.drawable.shape_white_bg_radius_12,
                false)
        }
    }
}
