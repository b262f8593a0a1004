/*
 * Records speech, turns it into text and translates that text, connecting a record button and two
 * clickable labels to AudioTransViewModel. The activity implements the button's callback. Starting
 * goes through a microphone permission request, pause and resume go straight to the view model,
 * and stopping starts recognition. Results come back through the view model's status LiveData: the
 * source pane is filled after recognition and the target pane after translation. The recorder is
 * released in onDestroy.
 */
package com.smart.scan.audio

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import callback.PermissionCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.smart.scan.R
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.util.ktx.lazyActivityView
import com.smart.scan.permission.PermissionUtil
import com.smart.scan.widget.TransCropResultTitleBar

/**
 * 录音转文字并翻译：录音按钮驱动 AudioTransViewModel，识别与翻译的结果显示在两栏文字里
 */
@Route(path = "/ar/activity/audiotrans")
class AudioTransActivity : ImmersiveActivity(), AudioRecordButton.Callback {

    private val titleBar: TransCropResultTitleBar by lazyActivityView(R.id.title_bar)
    private val tvSource: TextView by lazyActivityView(R.id.tv_source)
    private val tvTarget: TextView by lazyActivityView(R.id.tv_target)
    private val recordButton: AudioRecordButton by lazyActivityView(R.id.v_record)
    private val tvRecognize: TextView by lazyActivityView(R.id.tv_recognize)
    private val tvTranslate: TextView by lazyActivityView(R.id.tv_translate)

    private lateinit var viewModel: AudioTransViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_trans)
        // A ViewModelProvider scoped to this activity returns the same view model across
        // configuration changes, so its state outlives the rebuilt views.
        viewModel = ViewModelProvider(this).get(AudioTransViewModel::class.java)
        titleBar.setBackClickListener { finish() }
        titleBar.setInputLanguages(viewModel.getInputLanguages())
        // getStringExtra returns null when the launching intent has no such extra, so
        // statisticsType may be null.
        viewModel.statisticsType = intent.getStringExtra("key_statistics_type")
        // Only the two finished states update text. Every other status is ignored, so the panes
        // keep their previous content.
        viewModel.status.observe(this) {
            when (it) {
                AudioTransViewModel.Status.RECOGNIZE_FINISHED -> tvSource.text = viewModel.getRecognizeResult()
                AudioTransViewModel.Status.TRANSLATE_FINISHED -> tvTarget.text = viewModel.getTranslateResult()
                else -> {}
            }
        }
        recordButton.setCallback(this)
        tvRecognize.setOnClickListener {
            // An idle button means there is nothing recorded, so the click is dropped. Otherwise
            // the button is reset before recognition starts.
            if (recordButton.status == AudioRecordButton.RecordStatus.IDLE) return@setOnClickListener
            recordButton.reset()
            viewModel.recognizeAudio(this)
        }
        tvTranslate.setOnClickListener {
            // 源语言和目标语言取标题栏里选中的
            viewModel.translateText(this, viewModel.getRecognizeResult(), titleBar.getSourceLanguage(), titleBar.getTargetLanguage())
        }
    }

    override fun startRecording() {
        // 授予麦克风权限后才开始录音，拒绝时按钮恢复可点
        PermissionUtil.requestAudioPermission(this, object : PermissionCallback() {
            override fun onGranted(grantedList: MutableList<String>?) {
                // startRecording reports whether recording actually began. On false, the button is
                // made enabled again and a short failure toast is shown, instead of moving to the
                // recording state.
                if (viewModel.startRecording()) {
                    recordButton.enableAndRecord()
                } else {
                    recordButton.isEnabled = true
                    ToastCompat.showShort("录音启动失败")
                }
            }

            override fun onDenied(deniedList: MutableList<String>?, grantedList: MutableList<String>?) {
                recordButton.isEnabled = true
            }
        })
    }

    override fun pauseRecording(): Boolean {
        // Always returns true, so the button treats every pause as accepted.
        viewModel.pauseRecording()
        return true
    }

    override fun resumeRecording(): Boolean {
        viewModel.resumeRecording()
        return true
    }

    override fun stopRecording() {
        // Stopping starts recognition of the recording. Its text arrives later through the
        // RECOGNIZE_FINISHED status.
        viewModel.recognizeAudio(this)
    }

    override fun recordTimeout() {
        // Only a toast is shown here; this method neither stops the recorder nor starts
        // recognition.
        ToastCompat.showShort("录音已达最长时间")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including a configuration change in which the view model itself
        // is kept.
        viewModel.releaseRecorder()
    }
}
