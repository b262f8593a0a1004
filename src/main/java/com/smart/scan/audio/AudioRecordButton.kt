/*
 * A compound view for a record button that cycles through IDLE, RECORDING and PAUSED and shows
 * elapsed time with a RoundRectTimer capped at AudioTransViewModel.MAX_RECORD_DURATION_MS. A click
 * asks the Callback to act, and the display changes for pause or resume only when the callback
 * returns true. From IDLE, a click disables the view and calls startRecording; the display stays
 * IDLE until the host calls enableAndRecord, which starts the timer. When the timer runs out, the
 * view resets itself and then reports stopRecording followed by recordTimeout.
 */
package com.smart.scan.audio

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.smart.scan.R
import com.smart.scan.library.util.DurationFormatter
import com.smart.scan.library.util.ktx.lazyViewChild
import com.smart.scan.widget.RoundRectTimer

class AudioRecordButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes),
    RoundRectTimer.Callback {

    private val mRoot: ViewGroup by lazyViewChild(R.id.cl_root)
    private val mTimerView: RoundRectTimer by lazyViewChild(R.id.v_timer)
    private val mVgRecord: ViewGroup by lazyViewChild(R.id.vg_record)
    private val mIvStatus: ImageView by lazyViewChild(R.id.iv_status)
    private val mTvTime: TextView by lazyViewChild(R.id.tv_time)
    private val mTvTip: TextView by lazyViewChild(R.id.tv_tip)

    var status: RecordStatus = RecordStatus.IDLE
        private set
    private var callback: Callback? = null

    init {
        // The layout is inflated without attaching and then added with centered wrap-content
        // params. setupListeners runs after addView, so the child views it uses are already in the
        // hierarchy.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_audio_record_btn, this, false)
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER
        addView(inflate, lp)
        setupListeners()
    }

    private fun setupListeners() {
        mTimerView.setTotalTime(AudioTransViewModel.MAX_RECORD_DURATION_MS)
        reset()
        mVgRecord.setOnClickListener {
            handleClick()
        }
    }

    fun enableAndRecord() {
        isEnabled = true
        showRecording(false)
    }

    /**
     * A progress of 1 means the timer reached its total time. The timer is cancelled and the view
     * reset before the callback is told, so the view is already IDLE when stopRecording and
     * recordTimeout run.
     */
    override fun onTimeChanged(timeMillis: Long, progress: Float) {
        mTvTime.text = DurationFormatter.formatMinutesSeconds(timeMillis)
        if (progress >= 1f) {
            stopTimer()
            reset()
            callback?.stopRecording()
            callback?.recordTimeout()
        }
    }

    private fun showPaused() {
        status = RecordStatus.PAUSED
        mTimerView.visibility = VISIBLE
        mTimerView.pauseTimer()

        mVgRecord.isSelected = true

        mIvStatus.visibility = VISIBLE
        mIvStatus.setImageResource(R.drawable.ic_audio_resume)
        mTvTime.visibility = VISIBLE
        mTvTip.text = RESUME_TIP
    }

    /**
     * When background is true, the paused timer resumes and keeps its elapsed time; when false,
     * startTimer is called with this view as its listener, as enableAndRecord does.
     */
    private fun showRecording(background: Boolean) {
        status = RecordStatus.RECORDING
        mTimerView.visibility = VISIBLE
        if (background) {
            mTimerView.resumeTimer()
        } else {
            mTimerView.startTimer(this)
        }

        mVgRecord.isSelected = true

        mIvStatus.visibility = VISIBLE
        mIvStatus.setImageResource(R.drawable.ic_audio_pause)
        mTvTime.visibility = VISIBLE
        mTvTip.text = RECORDING_TIP
    }

    private fun handleClick() {
        Log.d("AudioRecordButton", "changeStatus: $status")
        when (status) {
            RecordStatus.RECORDING -> {
                // A null callback or a false return leaves the state unchanged.
                if (callback?.pauseRecording() == true) {
                    showPaused()
                }
            }

            RecordStatus.PAUSED -> {
                if (callback?.resumeRecording() == true) {
                    showRecording(true)
                }
            }

            RecordStatus.IDLE -> {
                // Status stays IDLE here; enableAndRecord must follow to re-enable the view and
                // switch it to RECORDING.
                isEnabled = false
                callback?.startRecording()
            }
        }
    }

    private fun stopTimer() {
        mTimerView.cancelTimer()
    }

    /**
     * Restores the IDLE look and clears the time text, but neither cancels the timer nor changes
     * isEnabled; onTimeChanged cancels the timer itself before calling this.
     */
    fun reset() {
        status = RecordStatus.IDLE

        mTimerView.visibility = GONE

        mVgRecord.isSelected = false

        mIvStatus.visibility = GONE

        mTvTime.visibility = GONE
        mTvTime.text = ""

        mTvTip.text = START_TIP
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * pauseRecording and resumeRecording return true to let the button switch its display.
     */
    interface Callback {
        fun startRecording()
        fun pauseRecording(): Boolean
        fun resumeRecording(): Boolean
        fun stopRecording()

        fun recordTimeout()
    }

    enum class RecordStatus {
        IDLE, RECORDING, PAUSED
    }

    companion object {
        private const val START_TIP = "点击按钮开始录音"
        private const val RECORDING_TIP = "录音中"
        private const val RESUME_TIP = "点击继续录音"
    }
}
