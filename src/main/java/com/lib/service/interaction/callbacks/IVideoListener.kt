/*
 * Receives buffering, playback progress, init, click and prepared events from video.
 */
package com.lib.service.interaction.callbacks

interface IVideoListener {
    fun onBufferUpdated(percent: Int)
    fun onPlayProgressUpdated(progress: Int)
    fun onInit()
    fun onClicked()
    fun onVideoPrepared()
}
