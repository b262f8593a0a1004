/*
 * Sends scan, recognition, translation, homework and document-conversion requests to a remote API
 * and reports each outcome through a RequestCallback. Each public method checks its input where it
 * has one, builds a parameter map or JSON object, and wraps the matching private run method in an
 * RxJava Observable subscribed on the io scheduler, so the HTTP call is built and enqueued off the
 * calling thread. Each run method serializes the parameters with the Context, attaches a fresh
 * trial-mode header map from trialParams, and enqueues the endpoint call obtained from
 * ScanApiProvider. Replies are either unpacked inline into onSuccess or onFail followed by
 * onCompleted, or handed to RequestResultHandler together with a type and the "document" label.
 * The object keeps no state between calls.
 */
package com.smart.scan.lib.request

import android.content.Context
import androidx.collection.ArrayMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.smart.scan.lib.data.AnimalPlantRecognizeData
import com.smart.scan.lib.data.CurrencyRecognizeData
import com.smart.scan.lib.data.FileData
import com.smart.scan.lib.data.FileScanData
import com.smart.scan.lib.data.FoodRecognizeData
import com.smart.scan.lib.data.FruitsRecognizeData
import com.smart.scan.lib.data.LandmarkRecognizeData
import com.smart.scan.lib.data.LogoRecognizeData
import com.smart.scan.lib.data.SceneRecognizeData
import com.smart.scan.lib.data.StringResultData
import com.smart.scan.lib.data.TextRecognizeData
import com.smart.scan.lib.data.UploadFileData
import com.smart.scan.lib.data.WineRecognizeData
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.math.ItemData
import com.smart.scan.library.http.Call
import com.smart.scan.library.http.Callback
import com.smart.scan.library.http.GlobalParams
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.http.bean.Response
import com.smart.scan.library.util.ktx.addProperties
import java.io.File
import java.util.HashMap
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Has no fields: every request builds its own parameter map and header map, so calls made at the
 * same time from different threads share no mutable data inside this object.
 */
object ScanRequest {
    /**
     * Uploads a local file with its media type plus an option map. Unlike the other entry points,
     * it does no input check here: file and mediaType go straight to runUploadFile, which merges
     * type and map into the options sent with the file.
     */
    fun uploadFile(
        trialMode: Boolean,
        type: String,
        map: Map<String, String>?,
        file: File,
        mediaType: String,
        callback: RequestCallback<UploadFileData>
    ) {
        // The lambda runs when subscribe() is called, on an io thread because of subscribeOn.
        // observeOn only moves items emitted to the subscriber, and the run method never emits
        // any. The thread that invokes the RequestCallback is therefore decided by the HTTP
        // layer's enqueue, not by this chain. The same wiring is used by every public method
        // below.
        Observable.create<Any?> { subscriber ->
            runUploadFile(trialMode, file, mediaType, type, map, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Sends an audio payload under the key "file", not "image" as the picture methods use. The
     * string is passed as given; no encoding or reading of the audio happens here.
     */
    fun recognizeAudio(
        context: Context,
        audio: String?,
        trialMode: Boolean,
        callback: RequestCallback<StringResultData>
    ) {
        // Null or empty input fails at once on the calling thread with code -1 and a fixed
        // message, and no request is made. Only onFail is called on this path; onCompleted is not,
        // unlike every network outcome below. The same check opens each image-based method.
        if (audio.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        // A one-entry map that runAudioRecog turns into the request body with
        // GlobalParams.mapToJsonString, together with the Context.
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["file"] = audio
        Observable.create<Any?> { subscriber ->
            runAudioRecog(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Animal recognition: the image string goes under "image" to the detectAnimal endpoint. The
     * result type AnimalPlantRecognizeData is shared with detectPlant, which calls a different
     * endpoint.
     */
    fun detectAnimalPlant(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<AnimalPlantRecognizeData>
    ) {
        // Same early exit as recognizeAudio: onFail(-1, message) with no onCompleted and no
        // network call.
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runAnimalDetect(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Same check, map and enqueue steps as detectAnimalPlant; only the endpoint (detectCurrency)
     * and the result type differ.
     */
    fun detectCurrency(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<CurrencyRecognizeData>
    ) {
        // Rejects null or empty image before any thread switch, so the callback can fire
        // synchronously inside this call.
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runCurrencyDetect(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Food recognition with the single "image" entry; the reply is unpacked inline by
     * runFoodDetect.
     */
    fun detectFood(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<FoodRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runFoodDetect(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Fruit recognition; parsed into FruitsRecognizeData by runFruitDetect using the same success
     * rule as the other inline handlers.
     */
    fun detectFruit(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<FruitsRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runFruitDetect(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Landmark recognition with the single "image" entry, sent to the detectLandmark endpoint.
     */
    fun detectLandmark(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<LandmarkRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runLandmarkDetect(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Posts to the detectPlant endpoint but parses into AnimalPlantRecognizeData, the same type
     * detectAnimalPlant returns, so one result handler can serve both.
     */
    fun detectPlant(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<AnimalPlantRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runPlantDetect(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Logo recognition; same flow as the other single-image detectors.
     */
    fun detectLogo(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<LogoRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runLogoDetect(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Scene recognition; same flow as the other single-image detectors, result in
     * SceneRecognizeData.
     */
    fun detectScene(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<SceneRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runSceneDetect(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Wine recognition; same flow as the other single-image detectors, result in
     * WineRecognizeData.
     */
    fun detectWine(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<WineRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runWineDetect(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Converts a document or image according to type. The type string picks both the payload shape
     * here and the endpoint in runDocumentConvert. An unrecognised type still passes this method's
     * check, is logged, and then fails in runDocumentConvert with code -1 and the message "error".
     */
    fun convertDocument(
        context: Context,
        type: String,
        file: String?,
        trialMode: Boolean,
        callback: RequestCallback<FileData>
    ) {
        if (file.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        // Runs only after the file check passes, so rejected input produces no log call. The same
        // type and "document" label are later passed to RequestResultHandler.
        RequestResultHandler.logRequest(type, "document")
        val params = JsonObject()
        // Image-to-PDF takes a list of files, all other conversions a single file
        if ("PDF".equals(type)) {
            // Example: type "PDF" with file "a" gives {"files":["a"],"format":1}, while type
            // "DOC_PDF_WORD" gives {"file":"a","format":1}. The comparison is case-sensitive, so
            // "pdf" takes the single-file branch and then matches no endpoint.
            val array = JsonArray()
            array.add(file)
            params.add("files", array)
        } else {
            params.addProperty("file", file)
        }
        // format is 1 for every conversion type; scanFile sends the same value.
        params.addProperty("format", 1)
        Observable.create<Any?> { subscriber ->
            runDocumentConvert(
                context,
                params,
                type,
                trialMode,
                callback,
                subscriber
            )
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Builds a JSON body holding the file, format 1 and then the caller's params, and posts it to
     * the file-scan endpoint. The reply is unpacked inline, so the caller gets onSuccess or onFail
     * followed by onCompleted.
     */
    fun scanFile(
        context: Context,
        file: String?,
        trialMode: Boolean,
        params: Map<String, String>,
        callback: RequestCallback<FileScanData>
    ) {
        if (file.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val data = JsonObject()
        data.addProperty("file", file)
        data.addProperty("format", 1)
        // Caller params are added after file and format. How a clashing key such as "file" or
        // "format" is treated is up to addProperties.
        data.addProperties(params)
        Observable.create<Any?> { subscriber ->
            runFileScan(trialMode, context, data, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Sends the image for handwriting removal. type is not part of the payload; it is only passed
     * on to RequestResultHandler along with the "document" label.
     */
    fun eraseHandWriting(
        context: Context,
        type: String,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<FileData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runHandWritingErasure(
                context,
                params,
                trialMode,
                type,
                callback,
                subscriber
            )
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Sends the image plus caller params for English homework. The reply goes through
     * RequestResultHandler rather than the inline onSuccess/onFail steps, with type used only for
     * that handler.
     */
    fun homeworkEnglish(
        context: Context,
        type: String,
        params: Map<String, String>,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<CompositionContext>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val data: ArrayMap<String, String?> = ArrayMap<String, String?>()
        data["image"] = image
        // putAll runs after the image is set, so a caller param named "image" replaces it.
        // Example: image "x" with params {"image":"y","lang":"en"} sends image "y" and lang "en".
        data.putAll(params)
        Observable.create<Any?> { subscriber ->
            runHomeworkEn(
                context,
                data,
                trialMode,
                type,
                callback,
                subscriber
            )
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Only the image goes into the payload; type is handed solely to RequestResultHandler with the
     * "document" label.
     */
    fun solveMathHomework(
        context: Context,
        type: String,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<ItemData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runHomeworkMath(
                context,
                params,
                trialMode,
                type,
                callback,
                subscriber
            )
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Word translation from an image plus caller params; the reply is unpacked inline into
     * TextRecognizeData.
     */
    fun translateWord(
        context: Context,
        image: String?,
        trialMode: Boolean,
        params: Map<String, String>,
        callback: RequestCallback<TextRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val data: ArrayMap<String, String?> = ArrayMap<String, String?>()
        data["image"] = image
        // As in homeworkEnglish, caller params are merged last and win over the image on a key
        // clash.
        data.putAll(params)
        Observable.create<Any?> { subscriber ->
            runTransWord(trialMode, context, data, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Word recognition from an image alone; same result type as translateWord but a different
     * endpoint (recogWord).
     */
    fun recognizeWord(
        context: Context,
        image: String?,
        trialMode: Boolean,
        callback: RequestCallback<TextRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            return
        }
        val params: ArrayMap<String, String?> = ArrayMap<String, String?>()
        params["image"] = image
        Observable.create<Any?> { subscriber ->
            runRecogWord(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Has no input check, unlike the other public methods: params go to runTextTrans unchanged, so
     * an empty map still produces a request.
     */
    fun translateText(
        context: Context,
        trialMode: Boolean,
        params: Map<String, String>,
        callback: RequestCallback<StringResultData>
    ) {
        Observable.create<Any?> { subscriber ->
            runTextTrans(trialMode, context, params, callback, subscriber)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Merges type with the optional extra map and enqueues api.uploadFile with the trial header
     * map, the options, the file and its media type. The reply is unpacked inline.
     */
    private fun runUploadFile(
        trialMode: Boolean,
        file: File,
        mediaType: String,
        type: String,
        map: Map<String, String>?,
        callback: RequestCallback<UploadFileData>,
        subscriber: Subscriber<in Any?>?
    ) {
        val api = ScanApiProvider.getApi()
        val headers = trialParams(trialMode)
        val optionMap: HashMap<String, String> = HashMap<String, String>()
        // type is put first, so an extra entry named "type" in map overrides it. Example: type
        // "pdf" with map {"type":"img"} sends "img".
        optionMap["type"] = type
        // A null or empty map adds nothing, and the request carries only the type option.
        if (!map.isNullOrEmpty()) {
            optionMap.putAll(map)
        }

        api.uploadFile(headers, optionMap, file, mediaType)
            .enqueue(object : Callback<Response<UploadFileData>> {
                // A reply counts as success only when it carries non-null data. A reply with null
                // data reports the server's code and message, and a missing reply reports -1 with
                // a null message. In each case onCompleted follows exactly once, after onSuccess
                // or onFail. The other inline handlers below apply this same rule.
                override fun onResponse(
                    call: Call<Response<UploadFileData>>?,
                    response: Response<UploadFileData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                // Transport errors become code -1 with the throwable's message, which may be null,
                // followed by onCompleted. A caller cannot tell this -1 apart from the null-reply
                // case by code alone.
                override fun onFailure(
                    call: Call<Response<UploadFileData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Serializes the params with the Context and enqueues audioRecog with a new trial header map;
     * replies follow the inline rule described at runUploadFile.
     */
    private fun runAudioRecog(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<StringResultData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .audioRecog(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object : Callback<Response<StringResultData>> {
                override fun onResponse(
                    call: Call<Response<StringResultData>>?,
                    response: Response<StringResultData>?
                ) {
                    // Null data, with or without a reply object, falls to the onFail branch.
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<StringResultData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues detectAnimal; the body is the one-entry image map serialized with the Context.
     */
    private fun runAnimalDetect(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<AnimalPlantRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .detectAnimal(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<AnimalPlantRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<AnimalPlantRecognizeData>>?,
                    response: Response<AnimalPlantRecognizeData>?
                ) {
                    // Success requires non-null data; a reply without data is reported as a
                    // failure with the server's code.
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<AnimalPlantRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues detectCurrency with the serialized image map and a new trial header map.
     */
    private fun runCurrencyDetect(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<CurrencyRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .detectCurrency(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<CurrencyRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<CurrencyRecognizeData>>?,
                    response: Response<CurrencyRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<CurrencyRecognizeData>>?,
                    t: Throwable?
                ) {
                    // Network failures report -1 and the throwable's message, then onCompleted.
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues detectFood; reply handling matches the other inline handlers.
     */
    private fun runFoodDetect(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<FoodRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .detectFood(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<FoodRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<FoodRecognizeData>>?,
                    response: Response<FoodRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<FoodRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues detectFruit; reply handling matches the other inline handlers.
     */
    private fun runFruitDetect(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<FruitsRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .detectFruit(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<FruitsRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<FruitsRecognizeData>>?,
                    response: Response<FruitsRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<FruitsRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Picks the conversion endpoint from type and enqueues it with the JSON body built in
     * convertDocument. Both reply paths are handed to RequestResultHandler, so this method itself
     * calls onSuccess on no path.
     */
    private fun runDocumentConvert(
        context: Context,
        param: JsonObject,
        type: String,
        trialMode: Boolean,
        callback: RequestCallback<FileData>,
        subscriber: Subscriber<in Any?>?
    ) {
        // JsonObject bodies go through toJsonString, while map bodies elsewhere go through
        // mapToJsonString; both receive the Context.
        val jsonString: String = GlobalParams.toJsonString(context, param, false)
        // Stays null when no branch below matches, which is how an unknown type is detected
        // afterwards.
        var call: Call<Response<FileData>>? = null
        // Pick the conversion endpoint by document type; unknown types fail immediately
        when (type) {
            "DOC_EXCEL_PDF" -> call = ScanApiProvider.getApi().excelToPdf(trialParams(trialMode), jsonString)
            "DOC_PDF_EXCEL" -> call = ScanApiProvider.getApi().pdfToExcel(trialParams(trialMode), jsonString)
            "DOC_PDF_PPT" -> call = ScanApiProvider.getApi().pdfToPpt(trialParams(trialMode), jsonString)
            "DOC_PDF_IMG" -> call = ScanApiProvider.getApi().pdfToImage(trialParams(trialMode), jsonString)
            "DOC_WORD_PDF" -> call = ScanApiProvider.getApi().wordToPdf(trialParams(trialMode), jsonString)
            "DOC_WORD_IMG" -> call = ScanApiProvider.getApi().wordToImage(trialParams(trialMode), jsonString)
            "PDF" -> call = ScanApiProvider.getApi().imageToPdf(trialParams(trialMode), jsonString)
            "DOC_PDF_WORD" -> call = ScanApiProvider.getApi().pdfToWord(trialParams(trialMode), jsonString)
        }
        // Unknown type: reports -1 and "error", then onCompleted. Example: a type such as
        // "DOC_TXT_PDF" takes this path and sends nothing.
        if (call == null) {
            callback.onFail(-1, "error")
            callback.onCompleted()
        }
        // The safe call skips enqueue when call is null. Only the matching branch calls getApi and
        // builds a call, so at most one request is made.
        call?.enqueue(
            object : Callback<Response<FileData>> {
                // Parsing of a conversion reply is left to RequestResultHandler, which receives
                // the type and the "document" label along with the callback.
                override fun onResponse(
                    call: Call<Response<FileData>>?,
                    response: Response<FileData>?
                ) {
                    RequestResultHandler
                        .handleResponse(type, "document", response, callback)
                }

                // Transport errors also go to RequestResultHandler, so which callback methods run
                // on failure is decided there.
                override fun onFailure(
                    call: Call<Response<FileData>>?,
                    t: Throwable?
                ) {
                    RequestResultHandler
                        .handleError(type, "document", t, callback)
                }
            }
        )
    }

    /**
     * Enqueues detectLandmark with the serialized image map; reply handling matches the other
     * inline handlers.
     */
    private fun runLandmarkDetect(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<LandmarkRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .detectLandmark(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<LandmarkRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<LandmarkRecognizeData>>?,
                    response: Response<LandmarkRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<LandmarkRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues detectLogo with the serialized image map; reply handling matches the other inline
     * handlers.
     */
    private fun runLogoDetect(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<LogoRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .detectLogo(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<LogoRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<LogoRecognizeData>>?,
                    response: Response<LogoRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<LogoRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues detectPlant, parsing into the same AnimalPlantRecognizeData type as
     * runAnimalDetect.
     */
    private fun runPlantDetect(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<AnimalPlantRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .detectPlant(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<AnimalPlantRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<AnimalPlantRecognizeData>>?,
                    response: Response<AnimalPlantRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<AnimalPlantRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues detectScene with the serialized image map; reply handling matches the other inline
     * handlers.
     */
    private fun runSceneDetect(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<SceneRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .detectScene(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<SceneRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<SceneRecognizeData>>?,
                    response: Response<SceneRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<SceneRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues detectWine with the serialized image map; reply handling matches the other inline
     * handlers.
     */
    private fun runWineDetect(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<WineRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .detectWine(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<WineRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<WineRecognizeData>>?,
                    response: Response<WineRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<WineRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Serializes the image map and enqueues handWritingErasure. Both outcomes go to
     * RequestResultHandler with the caller's type and the "document" label.
     */
    private fun runHandWritingErasure(
        context: Context,
        param: ArrayMap<String, String?>,
        trialMode: Boolean,
        type: String,
        callback: RequestCallback<FileData>,
        subscriber: Subscriber<in Any?>?
    ) {
        val jsonString: String = GlobalParams.mapToJsonString(context, param, false)
        ScanApiProvider.getApi().handWritingErasure(trialParams(trialMode), jsonString)
            .enqueue(object : Callback<Response<FileData>> {
                override fun onResponse(
                    call: Call<Response<FileData>>?,
                    response: Response<FileData>?
                ) {
                    RequestResultHandler
                        .handleResponse(type, "document", response, callback)
                }

                override fun onFailure(
                    call: Call<Response<FileData>>?,
                    t: Throwable?
                ) {
                    RequestResultHandler
                        .handleError(type, "document", t, callback)
                }
            })
    }

    /**
     * Serializes the JSON body from scanFile with toJsonString and enqueues fileScan; the reply is
     * unpacked inline.
     */
    private fun runFileScan(
        trialMode: Boolean,
        context: Context,
        param: JsonObject,
        callback: RequestCallback<FileScanData>,
        subscriber: Subscriber<in Any?>?
    ) {
        val jsonString: String = GlobalParams.toJsonString(context, param, false)
        ScanApiProvider.getApi().fileScan(trialParams(trialMode), jsonString)
            .enqueue(object :
                Callback<Response<FileScanData>> {
                override fun onResponse(
                    call: Call<Response<FileScanData>>?,
                    response: Response<FileScanData>?
                ) {
                    // As in the other inline handlers, null data from a non-null reply yields the
                    // server's code and message.
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<FileScanData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues homeworkMath with the image-only map. Both outcomes go to RequestResultHandler,
     * with the caller's type used only as its label.
     */
    private fun runHomeworkMath(
        context: Context,
        param: ArrayMap<String, String?>,
        trialMode: Boolean,
        type: String,
        callback: RequestCallback<ItemData>,
        subscriber: Subscriber<in Any?>?
    ) {
        val jsonString: String = GlobalParams.mapToJsonString(context, param, false)
        ScanApiProvider.getApi().homeworkMath(trialParams(trialMode), jsonString)
            .enqueue(object : Callback<Response<ItemData>> {
                override fun onResponse(
                    call: Call<Response<ItemData>>?,
                    response: Response<ItemData>?
                ) {
                    RequestResultHandler
                        .handleResponse(type, "document", response, callback)
                }

                override fun onFailure(
                    call: Call<Response<ItemData>>?,
                    t: Throwable?
                ) {
                    RequestResultHandler.handleError(type, "document", t, callback)
                }
            })
    }

    /**
     * Enqueues transWord with the image map merged with caller params; the reply is unpacked
     * inline into TextRecognizeData.
     */
    private fun runTransWord(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<TextRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .transWord(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<TextRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<TextRecognizeData>>?,
                    response: Response<TextRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<TextRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues recogWord with the image-only map; same result type and reply handling as
     * runTransWord.
     */
    private fun runRecogWord(
        trialMode: Boolean,
        context: Context,
        param: ArrayMap<String, String?>,
        callback: RequestCallback<TextRecognizeData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .recogWord(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<TextRecognizeData>> {
                override fun onResponse(
                    call: Call<Response<TextRecognizeData>>?,
                    response: Response<TextRecognizeData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<TextRecognizeData>>?,
                    t: Throwable?
                ) {
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * param is the caller's Map<String, String>, passed through unchanged from translateText,
     * rather than an ArrayMap built here.
     */
    private fun runTextTrans(
        trialMode: Boolean,
        context: Context,
        param: Map<String, String>,
        callback: RequestCallback<StringResultData>,
        subscriber: Subscriber<in Any?>?
    ) {
        ScanApiProvider.getApi()
            .textTrans(trialParams(trialMode), GlobalParams.mapToJsonString(context, param, false))
            .enqueue(object :
                Callback<Response<StringResultData>> {
                override fun onResponse(
                    call: Call<Response<StringResultData>>?,
                    response: Response<StringResultData>?
                ) {
                    val data = response?.getData()
                    if (data != null) {
                        callback.onSuccess(data)
                        callback.onCompleted()
                    } else {
                        callback.onFail(
                            if (response != null) response.getCode() else -1,
                            if (response != null) response.getMessage() else null
                        )
                        callback.onCompleted()
                    }
                }

                override fun onFailure(
                    call: Call<Response<StringResultData>>?,
                    t: Throwable?
                ) {
                    // Network failures report -1 and the throwable's message, then onCompleted,
                    // the same as the other inline handlers.
                    callback.onFail(-1, if (t != null) t.message else null)
                    callback.onCompleted()
                }
            })
    }

    /**
     * Enqueues homeworkEn with the image map merged with caller params. Both outcomes go to
     * RequestResultHandler with the caller's type and the "document" label.
     */
    private fun runHomeworkEn(
        context: Context,
        param: ArrayMap<String, String?>,
        trialMode: Boolean,
        type: String,
        callback: RequestCallback<CompositionContext>,
        subscriber: Subscriber<in Any?>?
    ) {
        val jsonString: String = GlobalParams.mapToJsonString(context, param, false)
        ScanApiProvider.getApi().homeworkEn(trialParams(trialMode), jsonString)
            .enqueue(object : Callback<Response<CompositionContext>> {
                override fun onResponse(
                    call: Call<Response<CompositionContext>>?,
                    response: Response<CompositionContext>?
                ) {
                    RequestResultHandler
                        .handleResponse(type, "document", response, callback)
                }

                override fun onFailure(
                    call: Call<Response<CompositionContext>>?,
                    t: Throwable?
                ) {
                    RequestResultHandler.handleError(type, "document", t, callback)
                }
            })
    }

    // Header map carrying the trial-mode flag sent with every request
    private fun trialParams(trialMode: Boolean): MutableMap<String, String> {
        // A new map is built on every call, so headers for one request are never shared with
        // another. Example: trialParams(true) gives {"Trialmode":"true"}, and trialParams(false)
        // gives {"Trialmode":"false"}.
        val param = ArrayMap<String, String>()
        param["Trialmode"] = trialMode.toString()
        return param
    }
}
