/*
 * Lets the user choose a document in one source format and convert it to a target format. onCreate
 * binds the layout and injects the router extras. It then lets an optional ScanResultBean extra
 * overwrite those fields and resolves formatData from the resulting type. Every pick button opens
 * FileListActivity, and the chosen file comes back through onActivityResult into pickData. The
 * convert button goes through a login-gated navigation whose callback runs handleResult.
 * handleResult checks the format again, stores the pick into scanResult and dispatches a
 * ScanProcessor, closing the screen on success.
 */
package com.smart.scan.files

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.camera.TmpData
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityFilePickBinding
import com.smart.scan.dialog.LoadingDialog
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.util.FileUtils
import com.smart.scan.library.util.ICallback
import com.smart.scan.os.AppRuntime
import com.smart.scan.processor.IProcessorCallback
import com.smart.scan.processor.ScanProcessor
import com.smart.scan.utils.RouterHelper
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/ar/activity/filepick")
class FilePickActivity : ImmersiveActivity() {

    private lateinit var binding: ActivityFilePickBinding

    @JvmField @Autowired(name = "key_group") var group: String? = null

    @JvmField @Autowired(name = "key_group_name") var groupName: String? = null

    @JvmField @Autowired(name = "key_feature_name") var featureName: String? = null

    @JvmField @Autowired(name = "key_type") var type: String? = null

    @JvmField @Autowired(name = "tabType") var tabType: String? = null

    @JvmField @Autowired(name = "key_statistics_type") var statisticsType: String? = null

    private var scanResult: ScanResultBean? = null
    private lateinit var formatData: FileFormatData
    private var pickData: FilePickData? = null

    companion object {
        /**
         * Passed to FileListActivity and checked in onActivityResult, so both must use this same
         * value.
         */
        @JvmField val REQUEST_CODE = 2

        private const val KEY_RESULT_BEAN = "key_result_bean"

        @JvmStatic
        fun navigate() {
            RouterHelper.navigate("/ar/activity/filepick", null)
        }

        @JvmStatic
        fun start(result: ScanResultBean?) {
            val ctx = AppRuntime.getContext()
            val intent = Intent(AppRuntime.getContext(), FilePickActivity::class.java)
            result?.let { intent.putExtra(KEY_RESULT_BEAN, it) }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_pick)
        // Injection must come before loadScanResult so that values from a ScanResultBean extra
        // override the router extras, not the other way round.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this)
        loadScanResult()
        setupClickListeners()
    }

    private fun loadScanResult() {
        // Bean fields are mapped onto the routing fields: content to group, extra to groupName,
        // OCR result to featureName, file name to type and folder name to statisticsType.
        val result = intent.getParcelableExtra<ScanResultBean>(KEY_RESULT_BEAN)
        scanResult = result
        if (result != null) {
            group = result.content
            groupName = result.getExtra()
            featureName = result.getOcrResult()
            type = result.getFileName()
            statisticsType = result.getFolderName()
            val filePath = result.getFilePath()
            val name = FileUtils.getFileName(filePath)
            // Only a valid URL becomes a Uri. A plain path leaves uri null, and saveScanData then
            // stores filePath instead.
            val uri = if (URLUtil.isValidUrl(filePath)) Uri.parse(filePath) else null
            pickData = FilePickData(uri, filePath, name)
        }
        // formatData is lateinit and is set only here, so this must run before
        // setupClickListeners, whose prompt reads it.
        formatData = FilePicker.getFormatData(type)
    }

    private fun setupClickListeners() {
        // Type 2 is the same value saveScanData stores, so a bean saved from this screen reopens
        // with its file shown.
        if (scanResult?.type == 2) {
            updateUi()
        } else {
            showSelectPrompt()
        }

        binding.llFileShow.setOnClickListener { onPickButtonClick(it) }
        binding.tvPickFile.setOnClickListener { onPickSourceClick(it) }
        binding.layoutRepickAndConvert.repick.setOnClickListener { onPickTargetClick(it) }
        binding.layoutRepickAndConvert.convert.setOnClickListener { onConvertClick(it) }
    }

    private fun onPickButtonClick(view: View) {
        openFileList()
    }

    private fun onPickSourceClick(view: View) {
        openFileList()
    }

    private fun onPickTargetClick(view: View) {
        openFileList()
    }

    private fun onConvertClick(view: View) {
        val callback = object : ICallback<Boolean> {
            override fun onResult(result: Boolean?) {
                handleResult()
            }
        }
        // handleResult runs whatever Boolean the callback receives, including null.
        RouterHelper.navigateWithLogin(type, statisticsType, tabType, callback)
    }

    private fun showSelectPrompt() {
        binding.titleBar.setTitle(featureName ?: "选择文件")
        binding.tvFileName.setText("选择需要转换的文档")
        binding.tvPickFile.setText(String.format("选择%s文件", formatData.srcFormatName))
        binding.layoutRepickAndConvert.root.setVisibility(View.GONE)
    }

    // "+" stays "+", and a name that is not valid percent-encoding, such as "50%off.pdf", is shown
    // as it is.
    private fun decodeName(name: String?): String =
        name?.let { runCatching { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }.getOrDefault(it) } ?: ""

    private fun showPickedFile(path: String?) {
        binding.tvFileName.setText(decodeName(path))
        // Selected styling is applied only when there is a non-empty name.
        binding.tvFileName.setSelected(!path.isNullOrEmpty())
        binding.ivFileIcon.setImageResource(formatData.srcIconResId)
        binding.tvPickFile.setVisibility(View.GONE)
        binding.layoutRepickAndConvert.root.setVisibility(View.VISIBLE)
        binding.layoutRepickAndConvert.convert.setText(
            String.format("转换至%s文件", formatData.tarFormatName)
        )
    }

    private fun openFileList() {
        FileListActivity.start(this, formatData, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A null intent or a missing extra sets pickData to null, which replaces any earlier
            // pick, and onFilePicked then shows the format toast.
            pickData = data?.getParcelableExtra("key_file_info")
            onFilePicked()
        }
    }

    private fun onFilePicked() {
        Log.d("FilePickActivity", "onFilePicked: $pickData, $formatData")
        val fileData = pickData
        if (fileData != null) {
            // A mismatched file still stays in pickData. This is why handleResult checks the
            // format again before converting.
            if (FilePicker.matchesFormat(fileData, formatData)) {
                showPickedFile(fileData.fileName)
            } else {
                showInvalidFormatToast()
            }
        } else {
            showInvalidFormatToast()
        }
    }

    private fun updateUi() {
        val result = scanResult
        binding.titleBar.setTitle(result?.getOcrResult() ?: "选择文件")
        val filePath = result?.getFilePath()
        // No stored file path means nothing was picked yet, so the select prompt is shown as in
        // showSelectPrompt.
        if (filePath.isNullOrEmpty()) {
            binding.tvFileName.setText("选择需要转换的文档")
            binding.tvFileName.setSelected(false)
            binding.tvPickFile.setVisibility(View.VISIBLE)
            binding.tvPickFile.setText(String.format("选择%s文件", formatData.srcFormatName))
            binding.layoutRepickAndConvert.root.setVisibility(View.GONE)
        } else {
            // Only the name part of the stored path is shown, decoded the same way as a freshly
            // picked file.
            val name = FileUtils.getFileName(scanResult?.getFilePath())
            binding.tvFileName.setText(decodeName(name))
            binding.tvFileName.setSelected(true)
            // The icon comes from the stored bean rather than from formatData.srcIconResId, as it
            // does after a fresh pick.
            binding.ivFileIcon.setImageResource(FileTypes.getFileIconRes(scanResult))
            binding.tvPickFile.setVisibility(View.GONE)
            binding.layoutRepickAndConvert.root.setVisibility(View.VISIBLE)
            binding.layoutRepickAndConvert.convert.setText(
                String.format("转换至%s文件", formatData.tarFormatName)
            )
        }
    }

    private fun showInvalidFormatToast() {
        ToastCompat.showShort("请选择正确的文件格式")
    }

    private fun handleResult() {
        // This check also covers a null pickData. Convert can be pressed on a type-2 bean with
        // nothing picked in this session, and then only the toast appears.
        if (!FilePicker.matchesFormat(pickData, formatData)) {
            showInvalidFormatToast()
            return
        }
        val fileData = pickData
        if (fileData != null) {
            val dialog = LoadingDialog.showLoading(this)
            // The whole block runs on the main thread, so saveScanData finishes before the
            // processor is built.
            CoroutineScope(Dispatchers.Main).launch {
                saveScanData(fileData)
                Log.d("FilePickActivity", "handleResult: ${fileData.uri}")

                val processor = ScanProcessor()
                val processType = type
                // This is read after saveScanData, so when no bean existed it picks up the one
                // just created.
                val result = scanResult
                val params = HashMap<String, String>().apply {
                    put("srcUri", fileData.uri?.toString() ?: "")
                    val exts = formatData.srcExts
                    if (!exts.isNullOrEmpty()) {
                        // Only the first source extension is sent; for example, srcExts ["doc",
                        // "docx"] gives srcExt "doc". It is left out when the list is null or
                        // empty.
                        put("srcExt", exts[0])
                    }
                    put("tarExt", formatData.tarExt ?: "")
                    put("tabType", tabType ?: "")
                }

                processor.dispatch(this@FilePickActivity, processType, result, params, object : IProcessorCallback {
                    override fun onSuccess() {
                        dialog?.dismiss()
                        // On success the loading dialog is dismissed and the screen closes.
                        finish()
                    }

                    override fun onFail(message: String?) {
                        if (!message.isNullOrEmpty()) {
                            ToastCompat.showShort(message)
                        }
                        // On failure the screen stays open, so the user can repick or convert
                        // again.
                        dialog?.dismiss()
                    }
                })
            }
        }
    }

    private fun saveScanData(data: FilePickData) {
        // The URI string, when present, replaces the plain file path as the value stored.
        var filePath: String? = data.filePath
        val uri = data.uri
        if (uri != null) {
            filePath = uri.toString()
        }
        val result = scanResult
        if (result == null) {
            // With no existing bean, a new one is built from the current routing fields and kept
            // in scanResult. Otherwise only the existing bean's file is replaced.
            val tmpData = TmpData(group, groupName, featureName, type, statisticsType = statisticsType, tabType = tabType)
            scanResult = ScanDataManager.createResultFromFile(filePath, tmpData, 2)
        } else {
            ScanDataManager.replaceResultImageOptionally(result, filePath, 2, false)
        }
    }
}
