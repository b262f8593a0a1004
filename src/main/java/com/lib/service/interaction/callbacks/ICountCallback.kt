/*
 * Receives a counting run's bitmap and its list of recognized items.
 */
package com.lib.service.interaction.callbacks

import android.graphics.Bitmap

import com.lib.service.data.SimpleCountRecog

interface ICountCallback {
    fun onResult(bitmap: Bitmap?, results: List<SimpleCountRecog>)
}
