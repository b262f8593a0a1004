/*
 * Writes bitmaps, raw bytes and text into an img_cache folder under the app's internal files
 * directory, and returns the path each write used. Each file name is "cache_" plus the current
 * time in milliseconds. saveBitmap, saveText and saveBytes all go through newCacheFilePath and get
 * a .jpg name, while saveBytesWithExtension uses buildCachePath with the caller's extension.
 */
package com.smart.scan.lib.utils

import android.content.Context
import android.graphics.Bitmap
import com.smart.scan.library.util.FileUtils
import com.smart.scan.library.util.ImageUtils
import java.io.File

/**
 * 图片缓存文件写入
 */
object ImageCacheWriter {

    private fun getCacheDirPath(context: Context): String {
        // The path ends with a separator, so a file name can be appended directly.
        return "${context.filesDir.absolutePath}${File.separator}img_cache${File.separator}"
    }

    private fun generateFileName(context: Context): String {
        return "cache_${System.currentTimeMillis()}.jpg"
    }


    /**
     * 新建缓存文件路径
     *
     * 目录: Files/img_cache/
     *
     * @param ext 文件后缀名, 以"."开头
     */
    private fun buildCachePath(context: Context, ext: String = ""): String {
        // The extension is appended as given: ".png" yields cache_<millis>.png, and the default
        // empty string leaves no extension.
        return "${getCacheDirPath(context)}${"cache_${System.currentTimeMillis()}"}${ext}"
    }

    private fun newCacheFilePath(context: Context): String {
        return "${getCacheDirPath(context)}${generateFileName(context)}"
    }

    @JvmStatic
    fun saveBytesWithExtension(
        context: Context,
        content: ByteArray,
        ext: String? = ""
    ): String {
        // A null ext becomes empty through orEmpty, so the file gets no extension.
        return buildCachePath(context, ext.orEmpty()).also {
            FileUtils.writeBytes(it, content)
        }
    }

    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap): String {
        // The bitmap is encoded to bytes before any path is built, so encoding happens before the
        // file write.
        val content: ByteArray = ImageUtils.bitmapToBytes(bitmap)
        return newCacheFilePath(context).also {
            FileUtils.writeBytes(it, content)
        }
    }

    @JvmStatic
    fun saveText(context: Context, content: String): String {
        return newCacheFilePath(context).also {
            FileUtils.writeText(it, content)
        }
    }

    @JvmStatic
    fun saveBytes(context: Context, content: ByteArray): String {
        return newCacheFilePath(context).also {
            FileUtils.writeBytes(it, content)
        }
    }


}
