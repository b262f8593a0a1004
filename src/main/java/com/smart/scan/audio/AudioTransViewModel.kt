/*
 * Runs a record, recognize and translate flow for speech and reports its progress through two
 * LiveData values, loading and status. startRecording sets up a MediaRecorder that writes to a new
 * file in the cache directory. pauseRecording, resumeRecording and stopRecording change status as
 * the recording proceeds. recognizeAudio stops the recorder and sends the file path to
 * ScanProcessor. translateText sends text and language codes to the same processor entry. Callback
 * results are stored and read back through getters that return "" when no result is stored, and a
 * failure moves status back one stage.
 */
package com.smart.scan.audio

import android.media.MediaRecorder
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.smart.scan.homepage.home.bean.InputLanguage
import com.smart.scan.homepage.home.bean.Language
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.FileUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.processor.IProcessorResultCallback
import com.smart.scan.processor.ScanProcessor
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class AudioTransViewModel : ViewModel() {

    /**
     * The methods below move through these values in the listed order, and RECORDING and
     * RECORD_PAUSED can alternate. Only this class writes _status, and only the initial value uses
     * IDLE.
     */
    enum class Status {
        IDLE, // 空闲
        RECORDING, // 录音中
        RECORD_PAUSED, // 录音暂停
        RECORD_FINISHED, // 录音结束
        RECOGNIZING, // 识别中
        RECOGNIZE_FINISHED, // 识别结束
        TRANSLATING, // 翻译中
        TRANSLATE_FINISHED // 翻译结束
    }

    /**
     * Set to true just before a ScanProcessor request starts. Both callbacks clear it with
     * postValue, and reset clears it directly.
     */
    private val _loading: MutableLiveData<Boolean> = MutableLiveData(false)
    val loading: LiveData<Boolean>
        get() = _loading
    private val _status: MutableLiveData<Status> = MutableLiveData(Status.IDLE)
    val status: LiveData<Status>
        get() = _status
    var statisticsType: String? = null // 用于埋点信息
    var pendingTarget: String? = null
    var pendingResult: String? = null

    /**
     * A new path is assigned on every startRecording. It is kept after stopping so that
     * recognizeAudio can read the file, and reset deletes the file at this path.
     */
    private var audioFilePath: String? = null
    private var recognizedText: String? = null
    private var translatedText: String? = null

    var sourceText: String? = null
    var draftText: String? = null
    var cachedPath: String? = null

    /**
     * Null until startRecording runs, and null again after releaseRecorder. A non-null recorder is
     * reused through reset() rather than built again.
     */
    private var recorder: MediaRecorder? = null

    // 识别结果，未识别时为空串
    fun getRecognizeResult(): String = recognizedText ?: ""

    // 翻译结果，未翻译时为空串
    fun getTranslateResult(): String = translatedText ?: ""

    /**
     * Produces cacheDir/audio_record/<currentTimeMillis>.mp3, so two calls in the same millisecond
     * return the same path.
     */
    private fun createOutputPath(): String {
        val fileDir = AppRuntime.getContext().cacheDir.absolutePath + File.separator + "audio_record"
        return fileDir + File.separator + System.currentTimeMillis() + FILE_EXTENSION_MP3
    }

    /**
     * Builds a new fixed list on each call. Chinese is preselected with English as its only
     * target, and English has Chinese as its only target.
     */
    fun getInputLanguages(): List<InputLanguage> {
        val srcLanguages = ArrayList<InputLanguage>()
        val inputLanguageCh = InputLanguage()
        inputLanguageCh.name = "中文"
        inputLanguageCh.code = "zh"
        inputLanguageCh.selected = true
        inputLanguageCh.targets = ArrayList<Language>().apply {
            this += Language("英语", "en", true)
        }
        srcLanguages.add(inputLanguageCh)

        val inputLanguageEn = InputLanguage()
        inputLanguageEn.name = "英语"
        inputLanguageEn.code = "en"
        inputLanguageEn.targets = ArrayList<Language>().apply {
            this += Language("中文", "zh", true)
        }
        srcLanguages.add(inputLanguageEn)
        return srcLanguages
    }

    /**
     * Releases the recorder without calling stop(), sets both results to "" and deletes the
     * recording. The status value is left unchanged.
     */
    fun reset() {
        releaseRecorder()
        recognizedText = ""
        translatedText = ""
        _loading.value = false
        FileUtils.deleteFile(audioFilePath)
    }

    fun recognizeAudio(activity: FragmentActivity) {
        // The recorder is stopped first so that the file is finished before it is read.
        // stopRecording also sets status to RECORD_FINISHED, and that value remains if either
        // check below returns early.
        stopRecording()
        if (audioFilePath.isNullOrEmpty()) {
            ToastCompat.showShort("未获取到录音文件")
            return
        }
        val file = File(audioFilePath!!)
        if (!file.exists() || !file.isFile) {
            ToastCompat.showShort("获取录音文件失败")
            return
        }
        _loading.value = true
        _status.value = Status.RECOGNIZING
        val processor = ScanProcessor()
        val params: HashMap<String, String> = HashMap()
        // Action 1 separates this request from translateText's action 2, which uses the same
        // "AUDIO_TRANS" entry.
        params["action"] = ACTION_RECOGNIZE.toString()
        params["type"] = "AUDIO_TRANS"
        params["statisticsType"] = statisticsType ?: ""
        params["audioFilePath"] = audioFilePath!!
        params["mediaType"] = MEDIA_TYPE_MP3
        params["srcExt"] = FILE_EXTENSION_MP3
        processor.processAudio(activity, "AUDIO_TRANS", params, object : IProcessorResultCallback<String?> {
            override fun onSuccess(result: String?) {
                _loading.postValue(false)
                // A null result is stored as null, and getRecognizeResult maps it to "".
                recognizedText = result
                _status.value = Status.RECOGNIZE_FINISHED
            }

            override fun onFail(message: String?) {
                _loading.postValue(false)
                ToastCompat.showShort(message ?: "录音识别失败")
                // Moves status back to RECORD_FINISHED. The audio file is not deleted here, so
                // recognition can be requested again for it.
                _status.value = Status.RECORD_FINISHED
            }
        })
    }

    fun translateText(activity: FragmentActivity, text: String?, srcLang: String, tarLang: String) {
        // Null or empty text shows a toast and returns without changing loading or status.
        if (text.isNullOrEmpty()) {
            ToastCompat.showShort("未获取到要翻译的文本")
            return
        }
        _loading.value = true
        _status.value = Status.TRANSLATING
        val processor = ScanProcessor()
        val params: HashMap<String, String> = HashMap()
        params["action"] = ACTION_TRANSLATE.toString()
        params["text"] = text
        params["srcLang"] = srcLang
        params["tarLang"] = tarLang
        params["srcExt"] = FILE_EXTENSION_MP3
        processor.processAudio(activity, "AUDIO_TRANS", params, object : IProcessorResultCallback<String?> {
            override fun onSuccess(result: String?) {
                _loading.postValue(false)
                translatedText = result
                _status.value = Status.TRANSLATE_FINISHED
            }

            override fun onFail(message: String?) {
                _loading.postValue(false)
                ToastCompat.showShort(message ?: "录音翻译失败")
                // Moves status back to RECOGNIZE_FINISHED, and recognizedText is left untouched.
                _status.value = Status.RECOGNIZE_FINISHED
            }
        })
    }

    fun pauseRecording() {
        // If no recorder exists, the call is skipped but status still changes. The same holds in
        // resumeRecording.
        recorder?.pause()
        _status.value = Status.RECORD_PAUSED
    }

    fun resumeRecording() {
        recorder?.resume()
        _status.value = Status.RECORDING
    }

    /**
     * Returns false if any setup step throws. In that case status is unchanged and the recorder
     * stays assigned until the next start resets it.
     */
    fun startRecording(): Boolean {
        recognizedText = ""
        translatedText = ""
        if (recorder == null) {
            // MediaRecorder(Context) exists from API 31 (S). Older versions use the no-argument
            // constructor.
            recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(AppRuntime.getContext()) else MediaRecorder()
        } else {
            // reset() puts the reused recorder back into its initial state so the configuration
            // calls below are accepted again.
            recorder!!.reset()
        }
        if (recorder == null) {
            return false
        }
        try {
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare and start. Calls out of order throw, and the catch below handles that.
            recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder!!.setAudioChannels(2)
            audioFilePath = createOutputPath()
            FileUtils.createFile(audioFilePath)
            recorder!!.setOutputFile(audioFilePath)
            recorder!!.prepare()
            recorder!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        _status.value = Status.RECORDING
        return true
    }

    /**
     * MediaRecorder.stop throws if called when not recording or before any audio was written; that
     * failure is caught here, and the recorder is always released afterwards.
     */
    fun stopRecording() {
        try {
            recorder?.stop()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        // Set even when stop() threw or no recorder existed.
        _status.value = Status.RECORD_FINISHED
        releaseRecorder()
    }

    fun releaseRecorder() {
        // Setting the field to null makes a second call do nothing and makes startRecording build
        // a new recorder.
        recorder?.release()
        recorder = null
    }

    companion object {
        /**
         * 300_000 ms equals 5 minutes.
         */
        const val MAX_RECORD_DURATION_MS = 300_000L // 最大录制时间，毫秒
        const val ACTION_RECOGNIZE = 1
        const val ACTION_TRANSLATE = 2
        private const val MEDIA_TYPE_MP3 = "audio/mp3"
        private const val FILE_EXTENSION_MP3 = ".mp3"
    }
}
