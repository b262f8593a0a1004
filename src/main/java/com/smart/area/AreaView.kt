/*
 * Image view where the user drags a crosshair over the picture, adds vertices at it, taps one side
 * to give its real length, and then reads the polygon's area. The crosshair is also stored in
 * image coordinates. toView and toImage convert through the image matrix plus padding on every
 * draw and hit test. Each change to the points goes through onPointsChanged, which redraws the
 * view. It then lets notifyStep tell the listener whether more points, a reference length, or
 * nothing is still needed. setLineLength takes effect only after a tap has picked a side.
 */
package com.smart.area

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView
import com.smart.scan.library.util.DisplayUtils
import kotlin.math.abs

/**
 * 在图片上用十字准星逐点围出多边形，点击一条边输入它的真实长度后计算面积。
 * 顶点和参考边都按图片像素坐标保存，所以视图尺寸变化不影响结果。
 */
class AreaView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface LineClickListener {
        /** 当前步骤的提示文字 */
        fun onStepTip(step: String)
        /** 多边形和参考长度都已就绪 */
        fun onAreaReady()
        /** 顶点有变化 */
        fun onPointsChanged()
        /** 点击了一条边，需要输入它的长度 */
        fun onLineTapped()
    }

    private val points = mutableListOf<PointF>()
    // 准星位置，null 表示视图中心
    private var cross: PointF? = null
    // 参考边（x1, y1, x2, y2）及其真实长度和单位
    private var refLine: FloatArray? = null
    /**
     * Side picked by the last tap, in image coordinates, waiting for setLineLength to adopt it as
     * refLine.
     */
    private var tappedLine: FloatArray? = null
    /**
     * Real length of refLine in unit; it stays 0 until setLineLength is called.
     */
    private var lineLength = 0f
    private var unit = ""
    private var listener: LineClickListener? = null

    private var downX = 0f
    private var downY = 0f
    /**
     * Crosshair position in the view at touch down; a drag moves it by the finger's offset from
     * the down point, not to the finger itself.
     */
    private var downCross = PointF()
    private var dragging = false
    /**
     * Movement within this many pixels still counts as a tap on a side.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2F6BFF")
        style = Paint.Style.STROKE
        strokeWidth = DisplayUtils.dp2px(context, 2f).toFloat()
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF5A36")
        textSize = DisplayUtils.dp2px(context, 14f).toFloat()
        textAlign = Paint.Align.CENTER
    }
    private val radius = DisplayUtils.dp2px(context, 5f).toFloat()
    private val crossSize = DisplayUtils.dp2px(context, 14f).toFloat()
    /**
     * A tap farther than this from every side picks nothing.
     */
    private val hitDistance = DisplayUtils.dp2px(context, 16f).toFloat()

    fun setLineClickListener(listener: LineClickListener?) {
        this.listener = listener
        // Sends the current step at once, so a listener set late still gets the tip.
        notifyStep()
    }

    /** 在准星处添加一个顶点 */
    fun addPoint() {
        // The point is stored in image coordinates through the inverse view matrix.
        points.add(toImage(crossInView()))
        onPointsChanged()
    }

    fun undo() {
        if (points.isNotEmpty()) {
            points.removeAt(points.size - 1)
            onPointsChanged()
        }
    }

    fun clear() {
        points.clear()
        // Dropping refLine sends notifyStep back to asking for a side length once there are three
        // points.
        refLine = null
        lineLength = 0f
        onPointsChanged()
    }

    fun canUndo(): Boolean = points.isNotEmpty()

    fun canClear(): Boolean = points.isNotEmpty() || refLine != null

    /**
     * Three vertices are the fewest that enclose an area; below that, getArea returns "0".
     */
    fun canCalculate(): Boolean = points.size >= 3

    /**
     * 面积文字，如 "12.50cm²"；还没有参考长度时按图片像素计算（px²）
     */
    fun getArea(): String {
        if (!canCalculate()) {
            return "0"
        }
        // The side from vertex 0 to vertex 1 gives the length passed to polygonArea. With a
        // reference, scale derives it from refLine and lineLength; without one, it is the pixel
        // distance.
        val first = floatArrayOf(points[0].x, points[0].y, points[1].x, points[1].y)
        val ref = refLine
        val firstLen = if (ref != null) scale(ref, lineLength, first) else distance(first[0], first[1], first[2], first[3])
        // The unit is px when no reference length is set; format uses the default locale, so the
        // decimal separator can be a comma.
        return "%.2f".format(polygonArea(points, firstLen)) + (if (ref != null) unit else "px") + "²"
    }

    /** 为最近点击的边设定真实长度 */
    fun setLineLength(length: Float, unit: String) {
        // Without a tapped side the call returns before changing anything, so the given length and
        // unit are discarded.
        refLine = tappedLine ?: return
        lineLength = length
        this.unit = unit
        invalidate()
        notifyStep()
    }

    /** 图片连同多边形 */
    fun getBitmap(): Bitmap {
        val src = (drawable as? BitmapDrawable)?.bitmap
        // A mutable ARGB_8888 copy leaves the displayed bitmap untouched. Without a bitmap
        // drawable, a blank bitmap of the view's size, at least 1×1, is used instead.
        val out = src?.copy(Bitmap.Config.ARGB_8888, true)
                ?: Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        if (src != null) {
            // The inverted view matrix maps drawShape's view coordinates back to bitmap pixels;
            // the blank fallback is already in view coordinates and needs no mapping.
            canvas.concat(Matrix().also { viewMatrix().invert(it) })
        }
        drawShape(canvas)
        return out
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawShape(canvas)
        // 十字准星
        val c = crossInView()
        // The crosshair is drawn only here, so the output of getBitmap leaves it out.
        canvas.drawLine(c.x - crossSize, c.y, c.x + crossSize, c.y, linePaint)
        canvas.drawLine(c.x, c.y - crossSize, c.x, c.y + crossSize, linePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downCross = crossInView()
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once past the slop, the gesture stays a drag until the next down, even if the
                // finger comes back.
                if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) {
                    dragging = true
                }
                if (dragging) {
                    // 准星随手指平移，不被手指挡住
                    val x = (downCross.x + event.x - downX).coerceIn(0f, width.toFloat())
                    val y = (downCross.y + event.y - downY).coerceIn(0f, height.toFloat())
                    // The position is clamped inside the view and then stored in image
                    // coordinates.
                    cross = toImage(PointF(x, y))
                    invalidate()
                }
            }
            // Only a tap, not a drag, can pick a side; a tap that misses every side keeps the
            // previous tappedLine.
            MotionEvent.ACTION_UP -> if (!dragging) {
                hitLine(event.x, event.y)?.let {
                    tappedLine = it
                    listener?.onLineTapped()
                }
            }
        }
        // Returning true claims the whole gesture, so move and up events keep arriving.
        return true
    }

    private fun onPointsChanged() {
        invalidate()
        listener?.onPointsChanged()
        notifyStep()
    }

    private fun notifyStep() {
        val l = listener ?: return
        when {
            points.size < 3 -> l.onStepTip("拖动十字准星，点击“添加点”添加第${points.size + 1}个顶点（至少3个）")
            refLine == null -> l.onStepTip("点击任意一条边，输入它的实际长度")
            else -> l.onAreaReady()
        }
    }

    /** 视图坐标下距离 (x, y) 足够近的边，按图片坐标返回 */
    private fun hitLine(x: Float, y: Float): FloatArray? {
        val n = points.size
        // The closing side exists only with three or more points. Two points give one side and one
        // point gives none; zero points give -1, so the loop does not run.
        val sides = if (n >= 3) n else n - 1
        for (i in 0 until sides) {
            val a = toView(points[i])
            // The modulo makes the last side of a closed polygon run back to vertex 0.
            val b = toView(points[(i + 1) % n])
            // Sides are tested in vertex order and the first one within hitDistance wins, so near
            // a shared vertex the earlier side is picked.
            if (segmentDistance(x, y, a, b) <= hitDistance) {
                // The side is returned from the stored image coordinates rather than the view
                // ones, matching how refLine is kept.
                val p = points[i]
                val q = points[(i + 1) % n]
                return floatArrayOf(p.x, p.y, q.x, q.y)
            }
        }
        return null
    }

    private fun segmentDistance(x: Float, y: Float, a: PointF, b: PointF): Float {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val len2 = dx * dx + dy * dy
        // t projects the point onto the segment and is clamped to 0..1, so the nearest point stays
        // between the ends; a zero-length side uses its start. For example, a=(0,0), b=(10,0) and
        // point (15,3) give t=1 and a distance from (10,0) of about 5.83.
        val t = if (len2 == 0f) 0f else (((x - a.x) * dx + (y - a.y) * dy) / len2).coerceIn(0f, 1f)
        return distance(x, y, a.x + t * dx, a.y + t * dy)
    }

    /** 按视图坐标绘制边、顶点和参考长度 */
    private fun drawShape(canvas: Canvas) {
        val view = points.map { toView(it) }
        for (i in view.indices) {
            // Each vertex draws the side coming into it; the side into vertex 0 from the last
            // vertex is drawn only once there are three points, which closes the polygon.
            if (i > 0 || view.size >= 3) {
                val prev = view[(i + view.size - 1) % view.size]
                canvas.drawLine(prev.x, prev.y, view[i].x, view[i].y, linePaint)
            }
        }
        for (p in view) {
            canvas.drawCircle(p.x, p.y, radius, pointPaint)
            canvas.drawCircle(p.x, p.y, radius, linePaint)
        }
        refLine?.let {
            val a = toView(PointF(it[0], it[1]))
            val b = toView(PointF(it[2], it[3]))
            // The reference length is drawn at the side's midpoint, raised by the point radius.
            canvas.drawText("%.2f".format(lineLength) + unit, (a.x + b.x) / 2, (a.y + b.y) / 2 - radius, textPaint)
        }
    }

    /**
     * Until the crosshair is first dragged, it sits at the view center.
     */
    private fun crossInView(): PointF = cross?.let { toView(it) } ?: PointF(width / 2f, height / 2f)

    // 图片坐标到视图坐标的矩阵
    private fun viewMatrix(): Matrix = Matrix(imageMatrix).apply {
        // The image matrix does not include padding, so padding is added afterwards to reach view
        // coordinates.
        postTranslate(paddingLeft.toFloat(), paddingTop.toFloat())
    }

    private fun toView(p: PointF): PointF {
        val a = floatArrayOf(p.x, p.y)
        viewMatrix().mapPoints(a)
        return PointF(a[0], a[1])
    }

    private fun toImage(p: PointF): PointF {
        val a = floatArrayOf(p.x, p.y)
        // A new inverse is computed on each call, so it follows the current image matrix; if the
        // matrix cannot be inverted, the inverse stays as the identity.
        Matrix().also { viewMatrix().invert(it) }.mapPoints(a)
        return PointF(a[0], a[1])
    }
}
