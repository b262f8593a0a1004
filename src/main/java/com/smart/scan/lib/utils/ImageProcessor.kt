/*
 * Compresses images with the Compressor library toward a 1 MB limit. Raw bytes enter through
 * compressBytes, which first saves them with ImageCacheWriter and then passes the saved path
 * through compressPath into compressImage. isOverSizeLimit checks against the same limit, so
 * callers can test a size before compressing.
 */
package com.smart.scan.lib.utils

import android.content.Context
import android.graphics.Bitmap
import com.smart.scan.library.util.FileUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.SizeConstraint
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import kotlinx.coroutines.Dispatchers
import java.io.File

/**
 * 图片压缩处理
 */
object ImageProcessor {

    /**
     * 质量参数
     */
    private const val COMPRESS_QUALITY = 80

    /**
     * 最小压缩质量
     */
    private const val MIN_QUALITY = 50
    /**
     * Passed as SizeConstraint's step size, the quality drop between compression passes.
     */
    private const val QUALITY_STEP = 50

    /**
     * 最大图片文件大小, 1M
     */
    private const val MAX_IMAGE_BYTES = 1L * 1024 * 1024

    /**
     * Returns the compressed file, not the cache copy written from the bytes.
     */
    @JvmStatic
    suspend fun compressBytes(context: Context, bytes: ByteArray): File {
        // Compressor works on files, so the bytes are first written to a cache_<millis>.jpg file
        // whose path feeds compressPath.
        return ImageCacheWriter.saveBytes(
            context,
            bytes
        ).let { compressPath(context, it) }
    }

    /**
     * 压缩图片(Compressor)
     *
     * @param imgFile 源图片
     *
     * @return 压缩后的图片文件
     */
    @JvmStatic
    suspend fun compressImage(context: Context, imgFile: File): File {
        // Compression runs on Dispatchers.IO, so callers suspend instead of blocking their own
        // thread.
        return Compressor.compress(context, imgFile, Dispatchers.IO) {
            constraint(
                SizeConstraint(
                    MAX_IMAGE_BYTES, QUALITY_STEP, minQuality = MIN_QUALITY
                )
            )
            quality(COMPRESS_QUALITY)
            // The output format follows the source: a PNG stays PNG, and any other file is written
            // as JPEG.
            if (FileUtils.isPngFile(imgFile.absolutePath)) {
                format(Bitmap.CompressFormat.PNG)
            } else {
                format(Bitmap.CompressFormat.JPEG)
            }
        }
    }

    /**
     * 压缩图片(Compressor)
     *
     * @param imgFilePath 源图片路径
     *
     * @return 压缩后的图片文件
     *
     * @see compressImage
     */
    @JvmStatic
    suspend fun compressPath(context: Context, imgFilePath: String): File {
        return compressImage(context, File(imgFilePath))
    }

    /**
     * 图片大小是否超过1M
     */
    fun isOverSizeLimit(imageSize: Long): Boolean {
        // The test is strictly greater: exactly 1,048,576 bytes is not over the limit.
        return imageSize > MAX_IMAGE_BYTES
    }

}
