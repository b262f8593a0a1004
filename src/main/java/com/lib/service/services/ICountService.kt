/*
 * Counting service: md5 values are registered per class file and model file, download URLs are
 * mapped to paths and preloaded, and count runs on a bitmap, with results delivered to
 * ICountCallback.
 */
package com.lib.service.services

import android.content.Context
import android.graphics.Bitmap

import com.lib.service.interaction.callbacks.ICountCallback

import java.util.ArrayList

interface ICountService : IBaseService {
    fun putClassFileMd5(classFileName: String, md5: String)

    fun putModelFileMd5(modelFileName: String, md5: String)

    fun setUrl(downloadUrl: String, path: String)

    fun preLoad(context: Context, downloadUrls: ArrayList<String>)

    fun count(context: Context, path: String, bitmap: Bitmap?, callback: ICountCallback?)
}
