/*
 * Receives located coordinates, and map screenshots with a type code.
 */
package com.lib.service.interaction.callbacks

import android.graphics.Bitmap

interface IMapCallback {
    fun onLocated(lat: Double, lng: Double)

    fun onMapScreenShot(bitmap: Bitmap?, type: Int)

}
