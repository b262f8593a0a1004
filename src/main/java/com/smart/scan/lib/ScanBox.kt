/*
 * Collects one image or file source plus request parameters, then runs a recognition, translation,
 * conversion or counting job chosen by the scan type string, and reports the result through a
 * callback. The output methods check the context and the input on the caller's thread. They then
 * move to an IO coroutine that reads any URI into bytes, rejects oversized file-type input,
 * optionally compresses, and hands off to dispatch. dispatch sends each scan type to one of four
 * paths: a ScanRequest call, an upload followed by a request, the count service, or a local
 * AreaData result. The private resolve and decode helpers convert lazily between bytes, file and
 * bitmap and cache each conversion in the same fields, so the order in which they run decides
 * which source is actually sent.
 */
package com.smart.scan.lib

import types.ScanType

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.lib.service.ServicesProvider
import com.lib.service.data.SimpleCountRecog
import com.lib.service.interaction.callbacks.ICountCallback
import com.smart.scan.lib.data.AnimalPlantRecognizeData
import com.smart.scan.lib.data.AreaData
import com.smart.scan.lib.data.CurrencyRecognizeData
import com.smart.scan.lib.data.FileData
import com.smart.scan.lib.data.FileScanData
import com.smart.scan.lib.data.FoodRecognizeData
import com.smart.scan.lib.data.FruitsRecognizeData
import com.smart.scan.lib.data.LandmarkRecognizeData
import com.smart.scan.lib.data.LogoRecognizeData
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.lib.data.SceneRecognizeData
import com.smart.scan.lib.data.StringResultData
import com.smart.scan.lib.data.TextRecognizeData
import com.smart.scan.lib.data.WineRecognizeData
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.en.ENData
import com.smart.scan.lib.data.homework.math.ItemData
import com.smart.scan.lib.request.upload
import com.smart.scan.lib.request.ScanRequest
import com.smart.scan.lib.utils.CountDataFactory
import com.smart.scan.lib.utils.ImageCacheWriter
import com.smart.scan.lib.utils.ImageProcessor
import com.smart.scan.lib.utils.ScanException
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.util.Base64Codec
import com.smart.scan.library.util.ContextUtils
import com.smart.scan.library.util.FileUtils
import com.smart.scan.library.util.ICallback
import com.smart.scan.library.util.ImageUtils

import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 扫描任务的链式构建器，通过 [uri]/[setImageFile]/[setBitmap]/[setImagePath]/[setImageBytes] 设置图片来源，
 * [enableCompress]/[enableSkipInputCheck] 控制压缩与入参校验，[output]/[outputList] 触发执行。
 */
class ScanBox(mScanType: String, mTrialMode: Boolean) {

    companion object {
        /** 预加载识别模型 */
        @JvmStatic
        fun preLoad(context: Context, modelType: ArrayList<String>) {
            // The ?. operator makes this do nothing when no count service is registered, which is
            // the same condition under which the counting branch of dispatch reports -999.
            ServicesProvider.getCountService()?.preLoad(context, modelType)
        }
    }

    /**
     * Only readUriBytes reads this, inside the IO coroutine, and it turns the URI into imageBytes;
     * from then on the URI competes with the other sources through that field.
     */
    private var uri: String? = null
    /**
     * imageBytes, imageFile and imageBitmap may all be set at once. Each helper below picks one by
     * its own precedence and writes its conversion back into the field it fills, so these fields
     * act as both input and cache.
     */
    private var imageBytes: ByteArray? = null
    private var imageFile: File? = null
    private var imageBitmap: Bitmap? = null
    /**
     * Selects the branch in dispatch and is echoed in every callback; an empty value is rejected
     * there with -999.
     */
    private val scanType: String
    /**
     * Forwarded unchanged to every ScanRequest call and to upload.
     */
    private val trialMode: Boolean
    /**
     * Shared by every request that takes params. Insertion order is kept and a repeated key keeps
     * its latest value; dispatch also reads srcExt and action from here and removes action.
     */
    private val params: LinkedHashMap<String, String>

    /**
     * When true, output never calls processCompress and still reports onCompressSuccess with the
     * current imageFile path.
     */
    private var compressEnabled: Boolean = false
    /**
     * Lets output go on with no source at all; computeImageSize then returns 0, so the size limit
     * passes, and resolveImageBytes returns null.
     */
    private var skipInputCheck: Boolean = false

    init {
        this.scanType = mScanType
        this.trialMode = mTrialMode
        this.params = LinkedHashMap()
    }

    /**
     * 向内部参数表写入一个请求参数。
     */
    fun putParam(key: String, value: String): ScanBox {
        // Overwrites any earlier value for the key. srcExt and action also steer local behaviour
        // in dispatch, so they are not only request fields.
        params[key] = value
        return this
    }

    fun putAllParams(values: Map<String, String>?): ScanBox {
        // A null or empty map is ignored; otherwise the entries are merged and replace values for
        // keys already present.
        if (!values.isNullOrEmpty()) {
            params.putAll(values)
        }
        return this
    }

    /**
     * 以 URI 字符串设置图片来源。
     */
    fun uri(uri: String): ScanBox {
        // Stored as given. An empty string counts as no input in hasInput and is skipped by
        // readUriBytes.
        this.uri = uri
        return this
    }

    /**
     * 设置图片文件来源。
     */
    fun setImageFile(imgFile: File): ScanBox {
        // Shares imageFile with setImagePath, so whichever of the two is called last wins.
        this.imageFile = imgFile
        return this
    }

    /**
     * 设置图片 Bitmap 来源。
     */
    fun setBitmap(imgBmp: Bitmap): ScanBox {
        // The bitmap is the last choice in resolveImageBytes and resolveImageFile, but the first
        // value decodeBitmap returns.
        this.imageBitmap = imgBmp
        return this
    }

    fun setImagePath(imgPath: String): ScanBox {
        // The path is not checked here; hasInput only tests that the field is non-null.
        this.imageFile = File(imgPath)
        return this
    }

    fun setImageBytes(imgData: ByteArray): ScanBox {
        // Bytes come first in resolveImageBytes and computeImageSize, and readUriBytes replaces
        // them when a URI opens.
        this.imageBytes = imgData
        return this
    }

    /**
     * 执行扫描并以 [OutputData] 对象回调结果。
     *
     * @param context  调用方 Context
     * @param callback 结果回调
     */
    fun <T : OutputItemData> output(context: Context, callback: IScanObjectCallback<T>?) {
        // Both early failures are delivered synchronously on the caller's thread, before any
        // coroutine starts. Everything after launch reports from the IO dispatcher or from
        // whatever thread the request callbacks use.
        if (!ContextUtils.isContextAlive(context)) {
            callback?.onFail(scanType, -1, "context error")
            return
        }
        // hasInput runs before readUriBytes, so a non-empty uri alone passes here even if it
        // cannot be opened later.
        if (!hasInput()) {
            callback?.onFail(scanType, -2, "input check failed")
            return
        }
        // Each call creates its own scope on Dispatchers.IO and keeps no reference to the launched
        // job.
        CoroutineScope(Dispatchers.IO).launch {
            // The URI is read first so that computeImageSize below measures the URI content,
            // because imageBytes has top priority there.
            readUriBytes(context)
            // 文件类扫描限制 20MB
            if (ScanType.isNeedFile(scanType) && computeImageSize() > 20971520L) {
                // Example: a FILE scan with a 25 MB byte source exceeds the limit and fails with
                // -3 before any upload; non-file scan types skip this check and go on to
                // compression.
                callback?.onFail(scanType, -3, "文件过大")
                return@launch
            }
            try {
                // The || short-circuits: with compressEnabled set, processCompress is not called
                // and the callback fires at once. Otherwise processCompress decides, and it
                // returns false only for file scan types, so those get no onCompressSuccess.
                if (compressEnabled || processCompress(context)) {
                    // imageFile can still be null here, for example when the source was bytes or a
                    // bitmap under the size limit.
                    callback?.onCompressSuccess(imageFile?.absolutePath)
                }
            } catch (e: Exception) {
                // A compression failure is only printed. The scan still goes on with whatever the
                // source fields hold at that point.
                e.printStackTrace()
            }
            dispatch(context, callback)
        }
    }

    /**
     * 执行扫描并以结果列表形式回调。
     */
    fun <T : OutputItemData> outputList(context: Context, callback: IScanListCallback<T>?) {
        // Runs the same checks and pre-processing as output; only the shape of the successful
        // result differs.
        if (!ContextUtils.isContextAlive(context)) {
            callback?.onFail(scanType, -1, "context error")
            return
        }
        if (!hasInput()) {
            callback?.onFail(scanType, -2, "input check failed")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            readUriBytes(context)
            // 文件类扫描限制 20MB
            if (ScanType.isNeedFile(scanType) && computeImageSize() > 20971520L) {
                callback?.onFail(scanType, -3, "文件过大")
                return@launch
            }
            try {
                if (compressEnabled || processCompress(context)) {
                    callback?.onCompressSuccess(imageFile?.absolutePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The adapter turns the object result into its item list and forwards failures with
            // this instance's scanType. Its onCompressSuccess is empty because the outer callback
            // was already told above.
            dispatch(context, object : IScanObjectCallback<T> {
                override fun onCompressSuccess(path: String?) {}

                override fun onSuccess(scanType: String, data: OutputData<T>?) {
                    // When the request succeeds with no data, the list callback receives null.
                    callback?.onSuccess(this@ScanBox.scanType, data?.optItemList())
                }

                override fun onFail(scanType: String, errorCode: Int, errorMsg: String?) {
                    callback?.onFail(this@ScanBox.scanType, errorCode, errorMsg)
                }
            })
        }
    }

    /**
     * 跳过压缩步骤，直接以当前图片文件回调压缩成功。
     */
    fun enableCompress(): ScanBox {
        // No method clears this flag, so it stays set for the life of this builder.
        this.compressEnabled = true
        return this
    }

    /**
     * 跳过入参校验。
     */
    fun enableSkipInputCheck(): ScanBox {
        // With the check skipped, a builder with no source still reaches dispatch, where each
        // branch works with null from the helpers.
        this.skipInputCheck = true
        return this
    }

    private fun hasInput(): Boolean {
        if (skipInputCheck) {
            return true
        }
        // Tests the fields only, not whether the file exists or the URI opens.
        return imageFile != null || imageBytes != null || imageBitmap != null
                || !uri.isNullOrEmpty()
    }

    /**
     * Routes on scanType alone. Each network branch encodes or writes the image lazily through the
     * helpers below, and each result is cast to OutputData<T> without a check, so T must match the
     * data type of the chosen branch, for example LogoRecognizeData for RECOG_LOGO.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : OutputItemData> dispatch(context: Context, callback: IScanObjectCallback<T>?) {
        // An empty scan type is reported through onFail with the same code as unsupported types,
        // because dispatch runs inside an IO coroutine that the caller cannot catch.
        if (scanType.isEmpty()) {
            callback?.onFail(scanType, -999, ScanException("scan type is empty").message)
            return
        }
        // Unknown scan types fall to the else branch with -999, the same code the counting branch
        // uses when no service exists.
        when (scanType) {
            "RECOG_LOGO" -> {
                // The image-recognition branches share one shape: the Base64 of resolveImageBytes,
                // the trial flag, and a callback that relays the result or the request's own error
                // code and message.
                ScanRequest.detectLogo(context, encodeImageBase64(), trialMode, object : RequestCallback<LogoRecognizeData> {
                    override fun onSuccess(result: LogoRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "RECOG_LANDMARK" -> {
                ScanRequest.detectLandmark(context, encodeImageBase64(), trialMode, object : RequestCallback<LandmarkRecognizeData> {
                    override fun onSuccess(result: LandmarkRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "RECOG_WINE" -> {
                ScanRequest.detectWine(context, encodeImageBase64(), trialMode, object : RequestCallback<WineRecognizeData> {
                    override fun onSuccess(result: WineRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "RECOG_FOOD" -> {
                ScanRequest.detectFood(context, encodeImageBase64(), trialMode, object : RequestCallback<FoodRecognizeData> {
                    override fun onSuccess(result: FoodRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "RECOG_ANIMAL_REAL" -> {
                ScanRequest.detectAnimalPlant(context, encodeImageBase64(), trialMode, object : RequestCallback<AnimalPlantRecognizeData> {
                    override fun onSuccess(result: AnimalPlantRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "RECOG_PLANT_REAL" -> {
                // Animal and plant requests both return AnimalPlantRecognizeData, so callers can
                // only tell them apart by the echoed scanType.
                ScanRequest.detectPlant(context, encodeImageBase64(), trialMode, object : RequestCallback<AnimalPlantRecognizeData> {
                    override fun onSuccess(result: AnimalPlantRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "RECOG_FRUIT" -> {
                ScanRequest.detectFruit(context, encodeImageBase64(), trialMode, object : RequestCallback<FruitsRecognizeData> {
                    override fun onSuccess(result: FruitsRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "RECOG_SCENE" -> {
                ScanRequest.detectScene(context, encodeImageBase64(), trialMode, object : RequestCallback<SceneRecognizeData> {
                    override fun onSuccess(result: SceneRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "RECOG_CURRENCY" -> {
                ScanRequest.detectCurrency(context, encodeImageBase64(), trialMode, object : RequestCallback<CurrencyRecognizeData> {
                    override fun onSuccess(data: CurrencyRecognizeData?) {
                        callback?.onSuccess(scanType, data as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "WORD", "QUESTION_SEARCH" -> {
                // WORD and QUESTION_SEARCH send the same request; only the scanType echoed back
                // differs.
                ScanRequest.recognizeWord(context, encodeImageBase64(), trialMode, object : RequestCallback<TextRecognizeData> {
                    override fun onSuccess(result: TextRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "AUDIO_TRANS" -> {
                // action is read and then removed so it is not sent with params to upload or
                // translateText. The removal lasts, so a second output call on this instance takes
                // the -5 branch unless action is put again.
                val audioFlag = params["action"]
                params.remove("action")
                if ("1" == audioFlag) {
                    // srcExt is the extension used if the file has to be written from bytes first.
                    // With no source at all this returns null and reports -2.
                    val audioFile = resolveImageFile(context, params["srcExt"]) ?: run {
                        callback?.onFail(scanType, -2, "input check failed")
                        return
                    }
                    // Two steps: upload yields a file key, and only a non-empty key goes on to
                    // recognizeAudio; a null or empty key reports -4.
                    upload(trialMode, scanType, params, audioFile, object : ICallback<String?> {
                        override fun onResult(fileKey: String?) {
                            if (fileKey.isNullOrEmpty()) {
                                callback?.onFail(scanType, -4, "文件上传失败")
                                return
                            }
                            ScanRequest.recognizeAudio(context, fileKey, trialMode, object : RequestCallback<StringResultData> {
                                override fun onSuccess(result: StringResultData?) {
                                    callback?.onSuccess(scanType, result as OutputData<T>)
                                }

                                override fun onFail(errorCode: Int, errorMsg: String?) {
                                    callback?.onFail(scanType, errorCode, errorMsg)
                                }
                            })
                        }
                    })
                } else if ("2" == audioFlag) {
                    // Mode 2 sends only params, with no image or file.
                    ScanRequest.translateText(context, trialMode, params, object : RequestCallback<StringResultData> {
                        override fun onSuccess(result: StringResultData?) {
                            callback?.onSuccess(scanType, result as OutputData<T>)
                        }

                        override fun onFail(errorCode: Int, errorMsg: String?) {
                            callback?.onFail(scanType, errorCode, errorMsg)
                        }
                    })
                } else {
                    callback?.onFail(scanType, -5, "未知行为")
                }
            }

            "TRANS" -> {
                // Unlike WORD, this request also receives the params map alongside the image.
                ScanRequest.translateWord(context, encodeImageBase64(), trialMode, params, object : RequestCallback<TextRecognizeData> {
                    override fun onSuccess(result: TextRecognizeData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "FILE" -> {
                // FILE and WRONG_QUESTION share the upload-then-scanFile path in scanFileFlow.
                scanFileFlow(context, callback)
            }

            "AREA" -> {
                // No request is made. The bitmap is decoded from bytes or file if needed, wrapped
                // directly, and reported synchronously inside the coroutine; it is null when no
                // source exists.
                callback?.onSuccess(scanType, AreaData(decodeBitmap()) as OutputData<T>)
            }

            "HANDWRITE" -> {
                ScanRequest.eraseHandWriting(context, scanType, encodeImageBase64(), trialMode, object : RequestCallback<FileData> {
                    override fun onSuccess(result: FileData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "COUNT_BY_YOLO4", "COUNT_BY_YOLO5_REBAR" -> {
                // Example: COUNT_BY_YOLO4 selects the model name yolo4, and COUNT_BY_YOLO5_REBAR
                // selects yolo5_rebar.
                val countModel = if ("COUNT_BY_YOLO4" == scanType) "yolo4" else "yolo5_rebar"
                val service = ServicesProvider.getCountService()
                if (service != null) {
                    // ICountCallback only has onResult, so once the service is found only success
                    // can be reported, built by CountDataFactory from the returned bitmap and
                    // list.
                    service.count(context, countModel, decodeBitmap(), object : ICountCallback {
                        override fun onResult(bitmap: Bitmap?, list: List<SimpleCountRecog>) {
                            callback?.onSuccess(scanType, CountDataFactory.create(bitmap, list) as OutputData<T>)
                        }
                    })
                } else {
                    callback?.onFail(scanType, -999, "不支持该功能")
                }
            }

            "DOC_PDF_WORD", "PDF", "DOC_WORD_IMG",
            "DOC_WORD_PDF", "DOC_PDF_IMG", "DOC_PDF_PPT",
            "DOC_EXCEL_PDF", "DOC_PDF_EXCEL" -> {
                // All the document-conversion types share one upload, and scanType is passed to
                // convertDocument to pick the conversion.
                val docFile = resolveImageFile(context, params["srcExt"]) ?: run {
                    callback?.onFail(scanType, -2, "input check failed")
                    return
                }
                upload(trialMode, scanType, params, docFile, object : ICallback<String?> {
                    override fun onResult(fileKey: String?) {
                        if (fileKey.isNullOrEmpty()) {
                            callback?.onFail(scanType, -4, "文件上传失败")
                            return
                        }
                        ScanRequest.convertDocument(context, scanType, fileKey, trialMode, object : RequestCallback<FileData> {
                            override fun onSuccess(result: FileData?) {
                                callback?.onSuccess(scanType, result as OutputData<T>)
                            }

                            override fun onFail(errorCode: Int, errorMsg: String?) {
                                // The server's message is replaced by a fixed message, while the
                                // error code is kept.
                                callback?.onFail(scanType, errorCode, "转换失败，请稍后重试")
                            }
                        })
                    }
                })
            }

            "HOMEWORK_MATH" -> {
                ScanRequest.solveMathHomework(context, scanType, encodeImageBase64(), trialMode, object : RequestCallback<ItemData> {
                    override fun onSuccess(result: ItemData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "HOMEWORK_EN_1", "HOMEWORK_EN_2", "HOMEWORK_EN_3" -> {
                ScanRequest.homeworkEnglish(context, scanType, params, encodeImageBase64(), trialMode, object : RequestCallback<CompositionContext> {
                    override fun onSuccess(result: CompositionContext?) {
                        // The response is wrapped in ENData before the cast, so the caller
                        // receives ENData and not the raw CompositionContext.
                        callback?.onSuccess(scanType, ENData(result) as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }

            "WRONG_QUESTION" -> {
                // Same path as FILE.
                scanFileFlow(context, callback)
            }

            else -> {
                callback?.onFail(scanType, -999, "不支持该功能")
            }
        }
    }

    /**
     * Writes out a file if needed, using srcExt when writing from bytes, uploads it, and passes
     * the returned key with params to scanFile. Failures are -2 for no file, -4 for an empty key,
     * and otherwise the request's own code.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : OutputItemData> scanFileFlow(context: Context, callback: IScanObjectCallback<T>?) {
        val docFile = resolveImageFile(context, params["srcExt"]) ?: run {
            callback?.onFail(scanType, -2, "input check failed")
            return
        }
        upload(trialMode, scanType, params, docFile, object : ICallback<String?> {
            override fun onResult(fileKey: String?) {
                if (fileKey.isNullOrEmpty()) {
                    callback?.onFail(scanType, -4, "文件上传失败")
                    return
                }
                ScanRequest.scanFile(context, fileKey, trialMode, params, object : RequestCallback<FileScanData> {
                    override fun onSuccess(result: FileScanData?) {
                        callback?.onSuccess(scanType, result as OutputData<T>)
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        callback?.onFail(scanType, errorCode, errorMsg)
                    }
                })
            }
        })
    }

    /**
     * Precedence is bytes, then file, then bitmap. The converted bytes are stored back into
     * imageBytes, so later calls and computeImageSize see them.
     */
    private fun resolveImageBytes(): ByteArray? {
        if (imageBytes == null && imageFile != null) {
            imageBytes = FileUtils.fileToBytes(imageFile!!)
        }
        if (imageBytes == null && imageBitmap != null) {
            imageBytes = ImageUtils.bitmapToBytes(imageBitmap!!)
        }
        return imageBytes
    }

    /**
     * Precedence is file, then bytes, then bitmap. Example: with both a URI and a file set,
     * recognition branches send the URI bytes while upload branches send the file. ext applies
     * only to the bytes case, and a written file is cached in imageFile.
     */
    private fun resolveImageFile(context: Context, ext: String? = ""): File? {
        if (imageFile == null && imageBytes != null) {
            imageFile = File(ImageCacheWriter.saveBytesWithExtension(context, imageBytes!!, ext))
        }
        if (imageFile == null && imageBitmap != null) {
            imageFile = File(ImageCacheWriter.saveBitmap(context, imageBitmap!!))
        }
        return imageFile
    }

    /**
     * Precedence is bitmap, then bytes, then file, and the decoded bitmap is cached in
     * imageBitmap.
     */
    private fun decodeBitmap(): Bitmap? {
        if (imageBitmap == null && imageBytes != null) {
            imageBitmap = ImageUtils.bytesToBitmap(imageBytes!!)
        }
        if (imageBitmap == null && imageFile != null) {
            imageBitmap = ImageUtils.decodeFile(imageFile!!)
        }
        return imageBitmap
    }

    /**
     * Encodes the cached bytes again on each call; each dispatch branch calls it at most once.
     */
    private fun encodeImageBase64(): String {
        return Base64Codec.encodeBase64(resolveImageBytes())
    }

    /**
     * Measures the same source resolveImageBytes would pick first, without converting it; with no
     * source it returns 0.
     */
    private fun computeImageSize(): Long {
        return when {
            imageBytes != null -> ImageUtils.byteSize(imageBytes!!)
            imageFile != null -> ImageUtils.fileSize(imageFile!!)
            imageBitmap != null -> ImageUtils.bitmapSize(imageBitmap!!)
            else -> 0L
        }
    }

    /**
     * Replaces imageBytes with the URI content on success. If the descriptor is null or opening
     * throws, imageBytes keeps its earlier value and the error is only printed.
     */
    private fun readUriBytes(context: Context) {
        if (!uri.isNullOrEmpty()) {
            try {
                val uriHandle = Uri.parse(uri)
                val pfd = context.contentResolver.openFileDescriptor(uriHandle, "r")
                if (pfd != null) {
                    val inputStream = FileInputStream(pfd.fileDescriptor)
                    imageBytes = FileUtils.streamToBytes(inputStream)
                }
                // The descriptor is closed after the content has been read into memory.
                pfd?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns false only for file scan types, which are never compressed. Every other type returns
     * true, even when the size is under the limit and nothing changed.
     */
    private suspend fun processCompress(context: Context): Boolean {
        if (ScanType.isNeedFile(scanType)) {
            return false
        }
        if (ImageProcessor.isOverSizeLimit(computeImageSize())) {
            // .jpg is the extension used if bytes have to be written out, in place of the caller's
            // srcExt.
            val file = resolveImageFile(context, ".jpg")
            if (file == null) {
                val bytes = resolveImageBytes()
                if (bytes != null) {
                    val compressed = ImageProcessor.compressBytes(context, bytes)
                    imageFile = compressed
                    // Dropping the original bytes and bitmap makes resolveImageBytes and
                    // decodeBitmap fall through to the compressed imageFile; without this, the
                    // uncompressed bytes would still win.
                    clearCache()
                }
            } else {
                val compressed = ImageProcessor.compressImage(context, file)
                imageFile = compressed
                // Same reason as the bytes case: later helpers must find only the compressed file.
                clearCache()
            }
        }
        return true
    }

    /**
     * Leaves imageFile and uri untouched; a later output call runs readUriBytes again and reloads
     * the URI content into imageBytes.
     */
    private fun clearCache() {
        imageBytes = null
        imageBitmap = null
    }
}
