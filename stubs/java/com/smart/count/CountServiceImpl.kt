package com.smart.count

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import android.os.Looper

import com.lib.service.data.SimpleCountRecog
import com.lib.service.interaction.callbacks.ICountCallback
import com.lib.service.services.ICountService

import java.util.ArrayList

/**
 * Stand-in for the count engine: the YOLO models are not rebuilt. The objects are counted from the
 * image itself as the connected blobs that stand out from the background (grey levels split by
 * Otsu's threshold; the background is the side that holds most of the image border). Model hashes
 * and addresses are kept as given, but no model is downloaded.
 */
class CountServiceImpl : ICountService {

    private val modelMd5 = HashMap<String, String>()
    private val classMd5 = HashMap<String, String>()
    private val urls = HashMap<String, String>()

    override fun putClassFileMd5(classFileName: String, md5: String) {
        classMd5[classFileName] = md5
    }

    override fun putModelFileMd5(modelFileName: String, md5: String) {
        modelMd5[modelFileName] = md5
    }

    override fun setUrl(downloadUrl: String, path: String) {
        urls[downloadUrl] = path
    }

    /**
     * The blob counter needs no model file, so there is nothing to fetch.
     */
    override fun preLoad(context: Context, downloadUrls: ArrayList<String>) {
    }

    /**
     * Counts on a worker thread and answers on the main thread; a null bitmap gives no result.
     */
    override fun count(context: Context, path: String, bitmap: Bitmap?, callback: ICountCallback?) {
        callback ?: return
        val main = Handler(Looper.getMainLooper())
        Thread {
            val results = if (bitmap == null || bitmap.isRecycled) emptyList() else countBlobs(bitmap, path)
            main.post { callback.onResult(bitmap, results) }
        }.start()
    }

    private fun countBlobs(bitmap: Bitmap, title: String): List<SimpleCountRecog> {
        // 大图按步长取样，长边不超过 MAX_SIDE 个点
        val step = maxOf(1, (maxOf(bitmap.width, bitmap.height) + MAX_SIDE - 1) / MAX_SIDE)
        val w = bitmap.width / step
        val h = bitmap.height / step
        if (w < 3 || h < 3) return emptyList()
        val grey = IntArray(w * h)
        val row = IntArray(bitmap.width)
        val histogram = IntArray(256)
        for (y in 0 until h) {
            bitmap.getPixels(row, 0, bitmap.width, 0, y * step, bitmap.width, 1)
            for (x in 0 until w) {
                val c = row[x * step]
                val g = (((c shr 16) and 0xFF) * 299 + ((c shr 8) and 0xFF) * 587 + (c and 0xFF) * 114) / 1000
                grey[y * w + x] = g
                histogram[g]++
            }
        }
        val threshold = otsu(histogram, w * h) ?: return emptyList()

        // 边框上多数像素所在的一侧是背景
        var brightBorder = 0
        for (x in 0 until w) {
            if (grey[x] > threshold) brightBorder++
            if (grey[(h - 1) * w + x] > threshold) brightBorder++
        }
        for (y in 1 until h - 1) {
            if (grey[y * w] > threshold) brightBorder++
            if (grey[y * w + w - 1] > threshold) brightBorder++
        }
        val darkObjects = brightBorder * 2 >= 2 * (w + h - 2)
        val foreground = BooleanArray(w * h) { if (darkObjects) grey[it] <= threshold else grey[it] > threshold }

        // 8 邻域连通块，过小的块视为噪点
        val minSize = maxOf(MIN_BLOB, w * h / 2000)
        val results = ArrayList<SimpleCountRecog>()
        val stack = IntArray(w * h)
        for (start in 0 until w * h) {
            if (!foreground[start]) continue
            foreground[start] = false
            var top = 0
            stack[top++] = start
            var size = 0
            var minX = w; var minY = h; var maxX = -1; var maxY = -1
            while (top > 0) {
                val p = stack[--top]
                val px = p % w
                val py = p / w
                size++
                if (px < minX) minX = px
                if (px > maxX) maxX = px
                if (py < minY) minY = py
                if (py > maxY) maxY = py
                for (dy in -1..1) for (dx in -1..1) {
                    val nx = px + dx
                    val ny = py + dy
                    if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue
                    val n = ny * w + nx
                    if (foreground[n]) {
                        foreground[n] = false
                        stack[top++] = n
                    }
                }
            }
            if (size < minSize) continue
            val box = (maxX - minX + 1) * (maxY - minY + 1)
            results.add(
                SimpleCountRecog(
                    title, size.toFloat() / box,
                    RectF((minX * step).toFloat(), (minY * step).toFloat(), ((maxX + 1) * step).toFloat(), ((maxY + 1) * step).toFloat())
                )
            )
        }
        return results
    }

    /**
     * Otsu's threshold: pixels at or below it form one class. Null when the image has one grey
     * level only, so there is nothing to separate.
     */
    private fun otsu(histogram: IntArray, total: Int): Int? {
        var sum = 0.0
        for (i in 0..255) sum += i.toDouble() * histogram[i]
        var sumBack = 0.0
        var weightBack = 0
        var best = 0.0
        var threshold: Int? = null
        for (t in 0..254) {
            weightBack += histogram[t]
            if (weightBack == 0) continue
            val weightFore = total - weightBack
            if (weightFore == 0) break
            sumBack += t.toDouble() * histogram[t]
            val meanBack = sumBack / weightBack
            val meanFore = (sum - sumBack) / weightFore
            val between = weightBack.toDouble() * weightFore * (meanBack - meanFore) * (meanBack - meanFore)
            if (between > best) {
                best = between
                threshold = t
            }
        }
        return threshold
    }

    companion object {
        private const val MAX_SIDE = 400
        private const val MIN_BLOB = 4
    }
}
