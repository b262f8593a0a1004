/*
 * Turns a finished scan into the matching result screen, choosing the route by the scanType
 * string. dispatch checks the input and then hands off to one private branch. Most branches build
 * a ScanBox through createScanBox, attach the file or URI and any extra parameters, and start it
 * with output or outputList. The callbacks update the shared ScanResultBean through
 * ScanDataManager, download or save the returned data where needed, and open a result Activity.
 * Outcomes go back through the optional IProcessorCallback: onSuccess once the page is started,
 * onFail with a message otherwise. processAudio is a separate entry point that returns a result
 * string instead of opening a page.
 */
package com.smart.scan.processor

import android.util.Log
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.smart.scan.area.AreaCalcActivity
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.count.CountResultActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.homework.HomeworkEnResultActivity
import com.smart.scan.homework.HomeworkMathResultActivity
import com.smart.scan.lib.IScanListCallback
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.ScanBox
import com.smart.scan.lib.data.Count
import com.smart.scan.lib.data.FileScanImage
import com.smart.scan.lib.data.Line
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.lib.data.homework.en.ENData
import com.smart.scan.lib.data.homework.math.Item
import com.smart.scan.library.util.Base64Codec
import com.smart.scan.library.util.FileUtils
import com.smart.scan.recognition.FileResultActivity
import com.smart.scan.recognition.ObjectsRecognizeResultActivity
import com.smart.scan.recognition.TextRecognizeResultActivity
import com.smart.scan.storage.ScanStorage
import java.io.File

/**
 * 扫描后置处理器.
 */
class ScanProcessor {

    /**
     * 根据 scanType 创建 [ScanBox].
     */
    fun createScanBox(scanType: String): ScanBox =
        ScanBox(scanType, TrialManager.shouldOfferTrial())

    /**
     * 分发扫描结果到具体处理分支.
     */
    fun dispatch(
        activity: FragmentActivity,
        scanType: String?,
        result: ScanResultBean?,
        params: Map<String, String>? = null,
        callback: IProcessorCallback? = null
    ) {
        if (scanType.isNullOrEmpty() || result == null || result.filePath.isNullOrEmpty() || (!URLUtil.isValidUrl(result.filePath) && !File(result.filePath).exists())) {
            callback?.onFail("数据异常，请重新操作")
            return
        }
        Log.d(TAG, "dispatch: params = $params")
        // Matching is exact and case-sensitive on the whole string. Several keys share one branch,
        // and the branch receives the scanType so the ScanBox is created for that specific key.
        when (scanType) {
            "DOC_PDF_WORD", "DOC_WORD_IMG", "DOC_WORD_PDF", "DOC_PDF_IMG", "DOC_PDF_PPT", "DOC_EXCEL_PDF", "DOC_PDF_EXCEL" -> {
                startDocConvert(activity, scanType, result, params, callback)
            }

            "HANDWRITE" -> {
                startHandwrite(activity, result, params, callback)
            }

            "QUESTION_SEARCH", "WORD" -> {
                startTextRecognize(activity, scanType, result, callback)
            }

            "WRONG_QUESTION", "FILE" -> {
                startEnhanceScan(activity, scanType, result, params, callback)
            }

            "RECOG_ANIMAL_REAL", "RECOG_CURRENCY", "RECOG_FRUIT", "RECOG_SCENE", "RECOG_PLANT_REAL", "RECOG_LANDMARK", "RECOG_FOOD", "RECOG_LOGO", "RECOG_WINE" -> {
                startObjectRecognition(activity, scanType, result, params, callback)
            }

            "TRANS" -> {
                startTranslate(activity, result, params, callback)
            }

            "COUNT_BY_YOLO5_REBAR", "COUNT_BY_YOLO4", "COUNT" -> {
                startCountScan(activity, scanType, result, params, callback)
            }

            "CERT_HOUSEHOLD", "CERT_DRIVER", "CERT_BANK", "CERT_BUSINESS", "CERT_VEHICLE", "CERT", "CERT_ID", "CERT_ID2" -> {
                // Certificate types skip the ScanBox entirely and go straight to the file result
                // page with the original image.
                showResultPage(result, params, callback)
            }

            "PDF" -> {
                startPdfScan(activity, result, params, callback)
            }

            "HOMEWORK_EN_1" -> {
                // The grade is put in first and the caller's params are copied over it, so a
                // "grade" entry in params overrides the value that follows from the scanType.
                // Example: HOMEWORK_EN_1 with params {grade=3} sends grade 3.
                val mixParams = HashMap<String, String>().apply {
                    put("grade", "1")
                    if (!params.isNullOrEmpty()) {
                        putAll(params)
                    }
                }
                startHomeworkEn(activity, scanType, result, mixParams, callback)
            }

            "HOMEWORK_EN_2" -> {
                val mixParams = HashMap<String, String>().apply {
                    put("grade", "2")
                    if (!params.isNullOrEmpty()) {
                        putAll(params)
                    }
                }
                startHomeworkEn(activity, scanType, result, mixParams, callback)
            }

            "HOMEWORK_EN_3" -> {
                val mixParams = HashMap<String, String>().apply {
                    put("grade", "3")
                    if (!params.isNullOrEmpty()) {
                        putAll(params)
                    }
                }
                startHomeworkEn(activity, scanType, result, mixParams, callback)
            }

            "HOMEWORK_MATH" -> {
                startHomeworkMath(activity, scanType, result, params, callback)
            }

            "AREA" -> {
                startAreaCalc(result, params, callback)
            }

            else -> {
                // Any scanType not listed above is reported as a failure. No ScanBox is created
                // and no page is opened.
                callback?.onFail("")
            }
        }
    }

    /**
     * 音频后置处理：分发音频相关扫描结果（转写/翻译）。
     *
     * ## 处理的 scanType
     * - `AUDIO_TRANS`：音视频翻译结果 → [startAudioTrans]
     *
     * @param activity Fragment 宿主 Activity
     * @param scanType 扫描业务类型 key
     * @param params   透传参数
     */
    fun processAudio(activity: FragmentActivity, scanType: String?, params: Map<String, String>? = null, callback: IProcessorResultCallback<String>? = null) {
        // Only AUDIO_TRANS is handled. For any other value, including null, nothing runs and the
        // callback is never called.
        when (scanType) {
            "AUDIO_TRANS" -> startAudioTrans(activity, params, callback)
        }
    }

    /**
     * The params key "action" selects the input. "1" sends an audio or video file from
     * audioFilePath. "2" sends plain text for translation. The decoded result string goes to the
     * callback instead of a result page.
     */
    private fun startAudioTrans(
        activity: FragmentActivity, params: Map<String, String>?, callback: IProcessorResultCallback<String>? = null
    ) {
        // These are read before the branch test so that action can also be forwarded unchanged as
        // the "action" param below. A missing action becomes an empty string there.
        val action = params?.get("action")
        val audioFilePath = params?.get("audioFilePath") ?: ""
        var scanBox = createScanBox("AUDIO_TRANS")
        // An action of "1" with an empty or missing audioFilePath falls through to the else-if
        // test. It matches neither branch, so the box is sent with only compression and the action
        // param set.
        if (action == "1" && audioFilePath.isNotEmpty()) {
            // The value returned by the builder chain is stored back in scanBox so the shared
            // calls after the if/else continue from it.
            scanBox = scanBox
                .setImagePath(audioFilePath)
                .putParam("type", params?.get("type") ?: "")
                .putParam("statisticsType", params?.get("statisticsType") ?: "")
                .putParam("mediaType", params?.get("mediaType") ?: "")
        } else if (action == "2") {
            // Text translation has no input file, so the input check is switched off. The params
            // keys srcLang and tarLang are renamed to the sourceLanguage and targetLanguage keys
            // that the box expects.
            scanBox = scanBox
                .enableSkipInputCheck() // 跳过输入图片合法性检查
                .putParam("text", params?.get("text") ?: "")
                .putParam("sourceLanguage", params?.get("srcLang") ?: "")
                .putParam("targetLanguage", params?.get("tarLang") ?: "")
        }
        scanBox.enableCompress()
            .putParam("action", action ?: "")
            .output(activity, object : IScanObjectCallback<OutputItemData> {
                // Unlike the image branches, the audio flow does not record a compressed path on
                // any result bean.
                override fun onCompressSuccess(compressPath: String?) {
                }

                override fun onSuccess(scanType: String, data: OutputData<OutputItemData>?) {
                    // An absent or empty result string counts as no result, so the caller gets
                    // onFail rather than an empty success.
                    val resultStr = data?.optResult()
                    if (!resultStr.isNullOrEmpty()) {
                        callback?.onSuccess(resultStr)
                    } else {
                        callback?.onFail("无识别结果")
                    }
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }
            })
    }

    /**
     * Opens the area page directly from the scan, with no ScanBox request. onSuccess therefore
     * only confirms that the launch was made.
     */
    private fun startAreaCalc(result: ScanResultBean, params: Map<String, String>?, callback: IProcessorCallback? = null) {
        AreaCalcActivity.launch(result, params)
        callback?.onSuccess()
    }

    private fun showResultPage(result: ScanResultBean, params: Map<String, String>?, callback: IProcessorCallback? = null) {
        // The original filePath is stored as the alternate image, so the result page shows the
        // photo as captured.
        ScanDataManager.replaceResultAltImage(result, result.filePath)
        FileResultActivity.start(result, params)
        callback?.onSuccess()
    }

    /**
     * Sends the image for counting and opens the count page with the list of detected items.
     */
    private fun startCountScan(
        activity: FragmentActivity, scanType: String, result: ScanResultBean, params: Map<String, String>? = null,
        callback: IProcessorCallback? = null
    ) {
        createScanBox(scanType)
            .setImagePath(result.filePath)
            .output(activity, object : IScanObjectCallback<Count> {
                override fun onCompressSuccess(compressPath: String?) {
                    // Every image branch records the compressed upload path on the bean through
                    // this call, always passing 2 as the last argument.
                    ScanDataManager.replaceResultImage(result, compressPath, 2)
                }

                override fun onSuccess(scanType: String, data: OutputData<Count>?) {
                    val list = data?.optItemList()
                    if (!list.isNullOrEmpty()) {
                        // toList hands the page its own copy of the item list. An empty or missing
                        // list is treated as no result.
                        CountResultActivity.launch(result, list.toList(), params)
                        callback?.onSuccess()
                    } else {
                        callback?.onFail("无识别结果")
                    }
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }
            })
    }

    /**
     * Converts a document between formats on the server, downloads the converted output, and
     * stores its local path on the bean before opening the file page.
     */
    private fun startDocConvert(
        activity: FragmentActivity,
        scanType: String,
        result: ScanResultBean,
        params: Map<String, String>?,
        callback: IProcessorCallback? = null
    ) {
        val srcUri = params?.get("srcUri")
        var scanBox = createScanBox(scanType)
        // A non-empty srcUri param takes priority over filePath as the input. The MIME type below
        // is guessed from the same chosen source, so the two stay consistent.
        if (srcUri.isNullOrEmpty()) {
            scanBox = scanBox.setImagePath(result.filePath)
        } else {
            scanBox = scanBox.uri(srcUri)
        }
        val srcMimeType = FileUtils.guessFileMimeType(if (srcUri.isNullOrEmpty()) result.filePath else srcUri)
        scanBox = scanBox.putParam("mediaType", srcMimeType)
            .putParam("srcExt", params?.get("srcExt") ?: "")
        scanBox.output(activity, object : IScanObjectCallback<OutputItemData> {
            override fun onSuccess(scanType: String, data: OutputData<OutputItemData>?) {
                // A missing result becomes an empty URL, and that empty URL is still passed on to
                // the storage download.
                val resultUrl = data?.optResult() ?: ""
                val dstExt = params?.get("tarExt") ?: ""
                // The params key tarExt picks the download path. ".zip" is downloaded and unpacked
                // into several files. Any other value, for example ".docx", is saved as one file
                // with that extension.
                if (dstExt == ".zip") {
                    ScanStorage.downloadAndUnzip(resultUrl, result.fileName, ".zip", object : ScanStorage.IStorageCallback<List<String>> {
                        override fun onSuccess(paths: List<String>) {
                            // An archive that unpacks to no files counts as a failed conversion.
                            if (paths.isEmpty()) {
                                callback?.onFail("转换失败")
                                return
                            }
                            // joinTags combines all unpacked paths into the single alternate-image
                            // value, and the page is opened in its default mode.
                            ScanDataManager.replaceResultAltImage(result, ScanDataManager.joinTags(paths))
                            FileResultActivity.start(result, params)
                            callback?.onSuccess()
                        }

                        override fun onFailed() {
                            super.onFailed()
                            callback?.onFail("转换失败")
                        }
                    })
                } else {
                    ScanStorage.downloadFile(resultUrl, result.fileName, dstExt, object : ScanStorage.IStorageCallback<String> {
                        override fun onSuccess(path: String) {
                            ScanDataManager.replaceResultAltImage(result, path)
                            // A single converted file opens the result page in MODE_FILE, unlike
                            // the zip branch above.
                            FileResultActivity.startWithMode(result, params, FileResultActivity.MODE_FILE)
                            callback?.onSuccess()
                        }

                        override fun onFailed() {
                            super.onFailed()
                            callback?.onFail("转换失败")
                        }
                    })
                }
            }

            override fun onFail(scanType: String, code: Int, message: String?) {
                callback?.onFail(message)
            }
        })
    }

    /**
     * Used for FILE and WRONG_QUESTION. The image is sent with fixed enhanceMode and cropImage
     * values and its guessed MIME type, then the first processed image is downloaded as a .jpg.
     */
    private fun startEnhanceScan(
        activity: FragmentActivity, scanType: String, result: ScanResultBean, params: Map<String, String>?,
        callback: IProcessorCallback? = null
    ) {
        createScanBox(scanType)
            .setImagePath(result.filePath)
            .putParam("enhanceMode", "3")
            .putParam("cropImage", "0")
            .putParam("mediaType", FileUtils.guessFileMimeType(result.filePath))
            .putParam("srcExt", params?.get("srcExt") ?: "")
            .output(activity, object : IScanObjectCallback<FileScanImage> {
                override fun onCompressSuccess(compressPath: String?) {
                    ScanDataManager.replaceResultImage(result, compressPath, 2)
                }

                override fun onSuccess(scanType: String, data: OutputData<FileScanImage>?) {
                    val list = data?.optItemList()
                    if (!list.isNullOrEmpty()) {

                        // Only the first item is used. Its optName value is the download source,
                        // and the local copy is named after result.fileName.
                        ScanStorage.downloadFile(list[0].optName(), result.fileName, ".jpg", object : ScanStorage.IStorageCallback<String> {
                            override fun onSuccess(path: String) {
                                ScanDataManager.replaceResultAltImage(result, path)
                                FileResultActivity.start(result, params)
                                callback?.onSuccess()
                            }

                            override fun onFailed() {
                                super.onFailed()
                                callback?.onFail("扫描失败")
                            }
                        })
                    } else {
                        callback?.onFail("无识别结果")
                    }
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }
            })
    }

    /**
     * Returns the handwriting-removed image as a Base64 string. It is decoded and saved locally as
     * a .png before the image-mode result page opens.
     */
    private fun startHandwrite(activity: FragmentActivity, result: ScanResultBean, params: Map<String, String>?, callback: IProcessorCallback?) {
        createScanBox("HANDWRITE")
            .setImagePath(result.filePath)
            .output(activity, object : IScanObjectCallback<OutputItemData> {
                override fun onCompressSuccess(compressPath: String?) {
                    ScanDataManager.replaceResultImage(result, compressPath, 2)
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }

                override fun onSuccess(scanType: String, data: OutputData<OutputItemData>?) {
                    // A missing result becomes an empty string and is still decoded and passed to
                    // saveBytes. Any storage failure is reported as a handwriting-removal failure.
                    val imageBase64 = data?.optResult() ?: ""
                    ScanStorage.saveBytes(activity, Base64Codec.decodeBase64(imageBase64), result.fileName, ".png", object : ScanStorage.IStorageCallback<String> {

                        override fun onSuccess(path: String) {
                            ScanDataManager.replaceResultAltImage(result, path)
                            FileResultActivity.startWithMode(result, params, FileResultActivity.MODE_IMAGES)
                            callback?.onSuccess()
                        }

                        override fun onFailed() {
                            super.onFailed()
                            callback?.onFail("去手写失败")
                        }
                    })
                }
            })
    }

    /**
     * params is non-null here because every caller builds mixParams, which always contains a grade
     * key.
     */
    private fun startHomeworkEn(
        activity: FragmentActivity, scanType: String, result: ScanResultBean, params: Map<String, String>, callback: IProcessorCallback?
    ) {
        createScanBox(scanType)
            .setImagePath(result.filePath)
            .putParam("grade", params["grade"] ?: "")
            .output(activity, object : IScanObjectCallback<Item> {
                override fun onCompressSuccess(compressPath: String?) {
                    ScanDataManager.replaceResultImage(result, compressPath, 2)
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }

                override fun onSuccess(scanType: String, data: OutputData<Item>?) {
                    // Success requires the data to be ENData with a non-null context. Any other
                    // OutputData subtype, or a null context, leads to onFail.
                    val enData = data as? ENData
                    enData?.context?.let {
                        HomeworkEnResultActivity.start(result, it, params)
                        callback?.onSuccess()
                    } ?: callback?.onFail("无识别结果")
                }
            })
    }

    /**
     * Turns the image into a PDF and downloads it with a .pdf extension.
     */
    private fun startPdfScan(
        activity: FragmentActivity, result: ScanResultBean, params: Map<String, String>?,
        callback: IProcessorCallback? = null
    ) {
        createScanBox("PDF")
            .setImagePath(result.filePath)
            .putParam("mediaType", FileUtils.guessFileMimeType(result.filePath))
            .output(activity, object : IScanObjectCallback<OutputItemData> {
                override fun onCompressSuccess(compressPath: String?) {
                    ScanDataManager.replaceResultImage(result, compressPath, 2)
                }

                override fun onSuccess(scanType: String, data: OutputData<OutputItemData>?) {
                    val url = data?.optResult() ?: ""
                    // The page opens only when the params key showResult is absent or exactly
                    // "true". With "false", for example, the PDF is still downloaded and stored on
                    // the bean, and onSuccess is still reported.
                    val showResult = params?.get("showResult") ?: "true"
                    ScanStorage.downloadFile(url, result.fileName, ".pdf", object : ScanStorage.IStorageCallback<String> {
                        override fun onSuccess(path: String) {
                            ScanDataManager.replaceResultAltImage(result, path)
                            if (showResult == "true") {
                                FileResultActivity.startWithMode(result, params, FileResultActivity.MODE_FILE)
                            }
                            callback?.onSuccess()
                        }

                        override fun onFailed() {
                            super.onFailed()
                            callback?.onFail("转换失败")
                        }
                    })
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }
            })
    }

    /**
     * Sends the math homework image and hands the checked item list to the math result page. An
     * empty list counts as no result.
     */
    private fun startHomeworkMath(
        activity: FragmentActivity, scanType: String, result: ScanResultBean, params: Map<String, String>?,
        callback: IProcessorCallback? = null
    ) {
        createScanBox(scanType)
            .setImagePath(result.filePath)
            .output(activity, object : IScanObjectCallback<Item> {
                override fun onCompressSuccess(compressPath: String?) {
                    ScanDataManager.replaceResultImage(result, compressPath, 2)
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }

                override fun onSuccess(scanType: String, data: OutputData<Item>?) {
                    val list = data?.optItemList()
                    if (!list.isNullOrEmpty()) {
                        HomeworkMathResultActivity.startResultActivity(result, list.toList(), params)
                        callback?.onSuccess()
                    } else {
                        callback?.onFail("无识别结果")
                    }
                }
            })
    }

    /**
     * This is the only branch using outputList. The callback receives the recognised items as a
     * plain List rather than OutputData.
     */
    private fun startObjectRecognition(
        activity: FragmentActivity, scanType: String, result: ScanResultBean, params: Map<String, String>?,
        callback: IProcessorCallback? = null
    ) {
        createScanBox(scanType)
            .setImagePath(result.filePath)
            .outputList(activity, object : IScanListCallback<OutputItemData> {
                override fun onCompressSuccess(compressPath: String?) {
                    ScanDataManager.replaceResultImage(result, compressPath, 2)
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }

                override fun onSuccess(scanType: String, data: List<OutputItemData>?) {
                    // The list is passed to the page as it is, with no copy made. A null or empty
                    // list means nothing was recognised.
                    if (!data.isNullOrEmpty()) {
                        ObjectsRecognizeResultActivity.start(result, data, params)
                        callback?.onSuccess()
                    } else {
                        callback?.onFail("无识别结果")
                    }
                }
            })
    }

    /**
     * Shared by QUESTION_SEARCH and WORD. No params are forwarded, so the text page gets only the
     * bean and the recognised lines.
     */
    private fun startTextRecognize(activity: FragmentActivity, scanType: String, result: ScanResultBean, callback: IProcessorCallback? = null) {
        createScanBox(scanType)
            .setImagePath(result.filePath)
            .output(activity, object : IScanObjectCallback<Line> {
                override fun onCompressSuccess(compressPath: String?) {
                    ScanDataManager.replaceResultImage(result, compressPath, 2)
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }

                override fun onSuccess(scanType: String, data: OutputData<Line>?) {
                    val list = data?.optItemList()
                    if (!list.isNullOrEmpty()) {
                        TextRecognizeResultActivity.startWithLines(result, list.toList())
                        callback?.onSuccess()
                    } else {
                        callback?.onFail("无识别结果")
                    }
                }
            })
    }

    /**
     * Same flow as text recognition, but the srcLang and tarLang params are passed as the source
     * and target languages. Missing values are sent as empty strings.
     */
    private fun startTranslate(
        activity: FragmentActivity, result: ScanResultBean, params: Map<String, String>?, callback: IProcessorCallback? = null
    ) {
        val srcLang = params?.get("srcLang") ?: ""
        val tarLang = params?.get("tarLang") ?: ""
        createScanBox("TRANS")
            .setImagePath(result.filePath)
            .putParam("sourceLanguage", srcLang)
            .putParam("targetLanguage", tarLang)
            .output(activity, object : IScanObjectCallback<Line> {
                override fun onCompressSuccess(compressPath: String?) {
                    ScanDataManager.replaceResultImage(result, compressPath, 2)
                }

                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(message)
                }

                override fun onSuccess(scanType: String, data: OutputData<Line>?) {
                    val list = data?.optItemList()
                    if (!list.isNullOrEmpty()) {
                        // Translated lines open the same text result page as plain recognition,
                        // and params are not forwarded to it.
                        TextRecognizeResultActivity.startWithLines(result, list.toList())
                        callback?.onSuccess()
                    } else {
                        callback?.onFail("无识别结果")
                    }
                }
            })
    }

    companion object {
        /**
         * Log tag used by dispatch when it logs the incoming params.
         */
        private const val TAG = "ScanProcessor"
    }
}
