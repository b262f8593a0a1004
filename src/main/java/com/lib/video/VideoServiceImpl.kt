/*
 * Creates video controllers that play a URL with MediaPlayer onto a SurfaceView placed behind the
 * container's other children. prepared guards every player query, so position and duration are
 * read only after preparation. hostPaused and resumeOnHost remember whether playback should
 * restart when the host resumes, including when preparation finishes while the host is paused. A
 * main-thread Runnable reports progress while the video plays and stops rescheduling itself once
 * playback stops.
 */
package com.lib.video

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup

import com.lib.service.interaction.IVideoController
import com.lib.service.interaction.callbacks.IVideoListener
import com.lib.service.services.IVideoService

import java.util.Locale

/**
 * 视频服务：android.media.MediaPlayer 播放，画面画在容器里的 SurfaceView 上。
 */
class VideoServiceImpl : IVideoService {
    override fun createVideo(context: Context, container: ViewGroup): IVideoController {
        return VideoController(context, container)
    }
}

/**
 * Progress, buffer and seek values are percentages of the duration (the host's seek bar runs
 * 0..100); progress is reported every PROGRESS_INTERVAL ms while playing.
 */
private class VideoController(context: Context, container: ViewGroup) : IVideoController, SurfaceHolder.Callback {

    private val player = MediaPlayer()
    private val surfaceView = SurfaceView(context)
    private val handler = Handler(Looper.getMainLooper())
    private var listener: IVideoListener? = null
    private var prepared = false
    private var resumeOnHost = false
    private var hostPaused = false

    private val progressTask = object : Runnable {
        override fun run() {
            // The task stops rescheduling as soon as the player is paused or finished; resume and
            // the prepared listener start it again.
            if (prepared && player.isPlaying) {
                listener?.onPlayProgressUpdated(percent(player.currentPosition))
                handler.postDelayed(this, PROGRESS_INTERVAL)
            }
        }
    }

    init {
        // Index 0 places the surface below any controls already in the container.
        container.addView(surfaceView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
        surfaceView.setOnClickListener { listener?.onClicked() }
        player.setOnPreparedListener {
            prepared = true
            // If the host paused before preparation finished, playback waits for onResume instead
            // of starting in the background.
            if (hostPaused) resumeOnHost = true else it.start()
            listener?.onVideoPrepared()
            startProgress()
        }
        player.setOnBufferingUpdateListener { _, percent -> listener?.onBufferUpdated(percent) }
        // Completion reports 100 directly, since the last periodic tick can land below it.
        player.setOnCompletionListener { listener?.onPlayProgressUpdated(100) }
    }

    override val isPlaying: Boolean
        get() = prepared && player.isPlaying

    override val isVideoPrepared: Boolean
        get() = prepared

    override val playedTime: String
        get() = format(if (prepared) player.currentPosition else 0)

    override val totalTime: String
        get() = format(if (prepared) player.duration else 0)

    override fun prepare(url: String?) {
        listener?.onInit()
        // onInit is called even for an empty URL, which then leaves the player unprepared.
        if (url.isNullOrEmpty()) return
        try {
            player.setDataSource(url)
            player.prepareAsync()
        } catch (e: Exception) {
            Log.w(TAG, "prepare: $url", e)
        }
    }

    override fun pause() {
        if (prepared && player.isPlaying) player.pause()
    }

    override fun resume() {
        if (prepared && !player.isPlaying) {
            player.start()
            startProgress()
        }
    }

    override fun onPause() {
        hostPaused = true
        // Records whether playback should restart, so a video the user had already paused stays
        // paused after onResume.
        resumeOnHost = isPlaying
        pause()
    }

    override fun onResume() {
        hostPaused = false
        if (resumeOnHost) resume()
        resumeOnHost = false
    }

    override fun onDestroy() {
        handler.removeCallbacks(progressTask)
        // Clearing prepared before release keeps the getters and seekTo away from the released
        // player.
        prepared = false
        player.release()
    }

    override fun setVideoListener(listener: IVideoListener?) {
        this.listener = listener
    }

    override fun seekTo(seek: Int) {
        // The Long math avoids overflow: an Int times 100 overflows for durations above 21,474,836
        // ms. For example, seek 25 on a 200,000 ms video goes to 50,000 ms.
        if (prepared) player.seekTo((player.duration.toLong() * seek / 100).toInt())
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The display is set when the surface exists and cleared when it is destroyed, so the
        // player never holds a destroyed surface.
        player.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player.setDisplay(null)
    }

    private fun startProgress() {
        handler.removeCallbacks(progressTask)
        handler.post(progressTask)
    }

    private fun percent(position: Int): Int {
        val duration = player.duration
        // A zero or negative duration gives 0 instead of dividing by zero; for example, 45,000 of
        // 180,000 ms gives 25.
        return if (duration > 0) (position.toLong() * 100 / duration).toInt() else 0
    }

    private fun format(millis: Int): String {
        // Negative values clamp to 0, and minutes are not wrapped into hours, so 3,725,000 ms
        // shows 62:05.
        val seconds = maxOf(millis, 0) / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    companion object {
        private const val TAG = "VideoController"
        private const val PROGRESS_INTERVAL = 500L
    }
}
