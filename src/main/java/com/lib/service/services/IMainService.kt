/*
 * Host-app hooks for AR screenshots, the AR prompt dialog, and share shown or clicked events.
 */
package com.lib.service.services

import android.graphics.Bitmap

import androidx.fragment.app.FragmentActivity

interface IMainService : IBaseService {
    fun onArMeasureScreenShot(it: FragmentActivity, bitmap: Bitmap?, type: String?)

    fun showArMeasurePromptDialog(show: Boolean)

    fun onShareShown(productId: String?)

    fun onShareClicked(productId: String?)
}
