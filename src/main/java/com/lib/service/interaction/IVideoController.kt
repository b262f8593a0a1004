/*
 * Video playback control: prepare loads a URL, pause, resume and seekTo steer playback, and events
 * go to the listener that was set.
 */
package com.lib.service.interaction

import com.lib.service.interaction.callbacks.IVideoListener

interface IVideoController {
    val isPlaying: Boolean
    val isVideoPrepared: Boolean
    val playedTime: String
    val totalTime: String

    fun prepare(url: String?)
    fun pause()
    fun resume()
    fun onPause()
    fun onResume()
    fun onDestroy()
    fun setVideoListener(listener: IVideoListener?)
    fun seekTo(seek: Int)
}
