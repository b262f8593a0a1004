/*
 * Converts pixel geometry into real-world sizes, using one segment of known real length to set the
 * ratio of real length to pixel length. Both scale and polygonArea return 0 when that reference
 * segment has zero length, rather than dividing by it.
 */
@file:JvmName("AreaMath")

package com.smart.area

import android.graphics.PointF

/**
 * 计算两点的真实世界的长度
 *
 * @param len       参考长度
 * @param arr1      指定参考长度从哪点到哪点
 * @param arr2      计算指定的这两点从哪点到哪点
 */
fun scale(arr1: FloatArray, len: Float, arr2: FloatArray): Float {
    val p1 = distance(arr1[0], arr1[1], arr1[2], arr1[3])
    if (p1 == 0f) {
        return 0f
    }
    val p2 = distance(arr2[0], arr2[1], arr2[2], arr2[3])
    // Each array holds x1, y1, x2, y2; a 100 px reference of length 5 and a 40 px segment give 5 /
    // 100 * 40 = 2.
    return len / p1 * p2
}

/**
 * 计算多边形面积
 *
 * @param points    多边形顶点
 * @param firstLen  第一点到第二点的真实世界的长度
 */
fun polygonArea(points: List<PointF>, firstLen: Float): Float {
    if (points.size < 3) {
        return 0f
    }
    var sum = 0f
    val firstDistance = distance(points[0].x, points[0].y, points[1].x, points[1].y)
    if (firstDistance == 0f) {
        return 0f
    }
    // 像素点到真实世界长度的缩放比例
    val scale = firstLen / firstDistance
    // Shoelace sum in which the last vertex pairs with the first, with each term multiplied by
    // scale squared because it is an area. A 10 px square with firstLen 2 sums to 200 * 0.04 = 8,
    // and halving gives 4.
    for (i in points.indices) {
        // 计算行列式，仔细推导一下并不是很难
        sum += (if (i == points.size - 1) {
            points[i].x * points[0].y - points[0].x * points[i].y
        } else {
            points[i].x * points[i + 1].y - points[i + 1].x * points[i].y
        }) * scale * scale
    }
    // abs makes the result independent of clockwise or counter-clockwise vertex order.
    return Math.abs(sum / 2)
}

/**
 * 计算两点间的距离
 */
fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    val dx = x2 - x1
    val dy = y2 - y1
    return Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
}
