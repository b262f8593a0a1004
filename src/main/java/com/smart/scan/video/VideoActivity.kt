/*
 * Plays a video from a URL in an activity reached through its router path, using a player obtained
 * from ServicesProvider. openVideo checks the network and routes with the URL as a string
 * parameter. onCreate finishes early when no video service exists; otherwise it inflates the
 * binding, lets ARouter fill videoUrl, creates the player and wires the controls. Player callbacks
 * drive the loading fragment, play button state, time labels and seek bar. Seek bar drags and the
 * play/pause button call back into the controller, and lifecycle events are forwarded to it.
 */
package com.smart.scan.video

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lib.service.ServicesProvider
import com.lib.service.interaction.IVideoController
import com.lib.service.interaction.callbacks.IVideoListener
import com.lib.service.services.IVideoService
import com.smart.scan.R
import com.smart.scan.databinding.ActivityVideoBinding
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.ui.fragment.SimpleLoadingFragment
import com.smart.scan.library.util.NetworkUtils
import com.smart.scan.library.util.StatusBarUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.RouterHelper

@Route(path = "/ar/activity/video")
class VideoActivity : ImmersiveActivity() {

    companion object {
        private const val VIDEO_URL_KEY = "videoUrl"

        /**
         * When offline, shows a toast and does not navigate; a null URL is sent as an empty
         * string, so the route parameter is always present.
         */
        @JvmStatic
        fun openVideo(videoUrl: String?) {
            if (!NetworkUtils.isNetworkAvailable(AppRuntime.getContext())) {
                ToastCompat.showShort("请检查网络后重试")
                return
            }
            val params = HashMap<String, String>()
            val url: String = videoUrl ?: ""
            params[VIDEO_URL_KEY] = url
            RouterHelper.navigate("/ar/activity/video", params)
        }
    }

    /**
     * Defaults to an empty string until ARouter injection copies the "videoUrl" extra into it.
     */
    @Autowired(name = VIDEO_URL_KEY)
    @JvmField
    var videoUrl: String = ""

    private lateinit var mDataBinding: ActivityVideoBinding
    /**
     * Null when createVideo returns null; every use goes through a safe call, so the controls then
     * do nothing.
     */
    private var videoController: IVideoController? = null

    private fun setupPlayer(videoService: IVideoService) {
        // The listener is created inside apply, so playedTime, totalTime and other unqualified
        // controller members in it resolve against the new controller.
        videoController = videoService.createVideo(this, mDataBinding.videoContainer)?.apply {
            setVideoListener(object : IVideoListener {
                override fun onInit() {
                    addLoadingFragment()
                }

                override fun onClicked() {
                    updateControlVisibility()
                }

                override fun onVideoPrepared() {
                    removeLoadingFragment()
                    // Selected means playing, matching the play/pause handler, which sets it true
                    // on resume and false on pause.
                    mDataBinding.playPauseButton.isSelected = true
                    mDataBinding.playedTimeText.text = playedTime
                    mDataBinding.totalTimeText.text = totalTime
                }

                override fun onPlayProgressUpdated(current: Int) {
                    mDataBinding.playedTimeText.text = playedTime
                    // bindListeners sets seekBar.max to 100, so current and the buffer percent are
                    // shown on a 0 to 100 scale, and SeekBar clamps larger values.
                    mDataBinding.seekBar.progress = current
                }

                override fun onBufferUpdated(percent: Int) {
                    mDataBinding.seekBar.secondaryProgress = percent
                }
            })
        }

        videoController?.prepare(videoUrl)
    }

    private fun bindListeners() {
        mDataBinding.coverLayout.setOnClickListener(this::onContainerClick)
        mDataBinding.seekBar.max = 100
        mDataBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags seek; progress set from onPlayProgressUpdated arrives with
                    // fromUser false, so it does not feed back into the player.
                    videoController?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        mDataBinding.playPauseButton.setOnClickListener {
            // A null controller reads as not playing, so the button only flips to selected.
            if (videoController?.isPlaying == true) {
                videoController?.pause()
                mDataBinding.playPauseButton.isSelected = false
            } else {
                videoController?.resume()
                mDataBinding.playPauseButton.isSelected = true
            }
        }
        mDataBinding.backButton.setOnClickListener { finish() }
    }

    // Swallows taps on the control overlay
    private fun onContainerClick(view: View) {
    }

    private fun addLoadingFragment() {
        // The tag "Loading" lets removeLoadingFragment find it; onInit adds it, and
        // onVideoPrepared or onDestroy removes it.
        addFragmentWithTag(R.id.cl_root, SimpleLoadingFragment.newInstance(), "Loading")
    }

    private fun removeLoadingFragment() {
        removeFragmentByTag("Loading")
    }

    /**
     * Toggles the overlay: a tap hides it when it is visible and shows it only once the video is
     * prepared. For example, with the overlay hidden and isVideoPrepared null or false, it stays
     * hidden.
     */
    private fun updateControlVisibility() {
        val isVisible = mDataBinding.coverLayout.isVisible
        if (isVisible || videoController?.isVideoPrepared != true) {
            mDataBinding.coverBackground.isVisible = false
            mDataBinding.coverLayout.isVisible = false
            return
        }
        mDataBinding.coverBackground.isVisible = true
        mDataBinding.coverLayout.isVisible = true
    }

    /**
     * immersiveEnabled is set and FLAG_SECURE added before super.onCreate, so both are in place
     * when the base class's onCreate runs. FLAG_SECURE keeps the window out of screenshots and
     * non-secure displays.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        applyTransparentStatusBar()
        StatusBarUtils.setTransparentStatusBar(this, true)

        val videoService = ServicesProvider.getVideoService()
        // Finishing here skips setContentView, so mDataBinding stays uninitialized and no later
        // setup runs.
        if (videoService == null) {
            ToastCompat.showShort("不支持该功能")
            finish()
            return
        }

        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_video)
        StatusBarUtils.addStatusBarPadding(mDataBinding.titleBackground)
        // Must run before setupPlayer, which passes videoUrl to prepare; otherwise the empty
        // default would be prepared.
        ARouter.getInstance().inject(this)
        setupPlayer(videoService)
        bindListeners()
    }

    override fun onDestroy() {
        // Removes the loading fragment in case the video never became prepared, then releases the
        // player before the base class tears down.
        removeLoadingFragment()
        videoController?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Forwarded after super, so the controller pauses and resumes along with the activity.
        videoController?.onPause()
    }

    override fun onResume() {
        super.onResume()
        videoController?.onResume()
    }
}
