/*
 * Shows an image with numbered circular markers over it and lets the user edit those markers by
 * tapping. Marker rects are stored in bitmap pixels, and each draw and hit test maps them into
 * view pixels with a fit-center scale; new taps are mapped back the other way. Presets come sorted
 * top-down from setDataList, and user points are appended by taps on the image. Tapping an
 * existing marker removes it. Every change goes to the listener and sets the dirty flag. The
 * bitmap must be given through setImageBitmap before any markers are drawn or any taps are
 * handled.
 */
package com.smart.scan.count

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import com.smart.scan.lib.data.Count
import com.smart.scan.library.util.DisplayUtils

import kotlin.math.max
import kotlin.math.min

class CountImageView : AppCompatImageView  {
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN, so a release can be told apart from a
     * drag.
     */
    private var moveCount = 0
    private var dirty = false
    private var pointsChangedListener: OnPointsChangedListener? = null
    /**
     * The sorted list from the last setDataList, which resetPoints restores. It shares its Count
     * objects with presetPoints.
     */
    private var originalPoints = mutableListOf<Count>()
    private var presetPoints = mutableListOf<Count>() // 预设点
    private var userPoints: MutableList<Count> = mutableListOf() // 用户添加点
    private val allPointsSize get() = presetPoints.size + userPoints.size

    // 标记整个图片的bitmap
    private var bitmap: Bitmap? = null

    // 点位描边画笔
    private lateinit var pointWPaint: Paint


    // 点位背景填充画笔
    private lateinit var pointNPaint: Paint

    // 点位序号的文字画笔
    private lateinit var textPaint: Paint
    private lateinit var textPaint2: TextPaint

    /**
     * Overwritten with 20dp by initPaints.
     */
    private var touchRadius = DisplayUtils.dp2px(10f)
    /**
     * Extra radius in view pixels added to half the label's text width. A marker circle is never
     * smaller than this value.
     */
    private val labelPadding = 15
    private lateinit var nameBgPaint: Paint
    private lateinit var strockpaint: Paint
    private lateinit var pointWOriginPaint: Paint


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initPaints()
        // Taps are read on ACTION_UP, which arrives only when the view claims ACTION_DOWN.
        isClickable = true
    }

    /**
     * Presets are numbered from 1 in list order, which after setDataList is top-to-bottom. Points
     * without a position are skipped, but they still use up a number.
     */
    private fun drawPoints(canvas: Canvas) {

        val bitmap = this.bitmap ?: return

        // Both scratch objects are reused for every marker to avoid allocating inside onDraw.
        val transformedRect = RectF()
        val textBounds = Rect()

        // 使用统一序号（预设点优先，用户点续号）
        val presetCount = presetPoints.size
        presetPoints.forEachIndexed { index, item ->
            item.optPosition()?.let { presetRect ->
                mapPointToView(bitmap, presetRect, transformedRect)
                val number = (index + 1).toString()
                drawPointMarker(canvas, transformedRect, number, textBounds, false)
            }
        }

        userPoints.forEachIndexed { index, item ->
            item.optPosition()?.let {
                // User rects are stored in bitmap coordinates like the presets. Numbers continue
                // after the presets: with 3 presets, the first user point shows 4.
                mapPointToView(bitmap, it, transformedRect)
                drawPointMarker(canvas, transformedRect, (presetCount + index + 1).toString(), textBounds, true)
            }

        }
    }

    /**
     * A tap counts as on the image only inside the letterboxed area where the bitmap is actually
     * drawn. Taps on the empty bands beside or above it are ignored. With no bitmap it returns
     * false.
     */
    private fun isClickOnImage(clickX: Float, clickY: Float): Boolean {
        val bitmap = this.bitmap ?: return false

        val bounds = Rect()
        getDrawingRect(bounds)
        val viewWidth = bounds.width().toFloat()
        val viewHeight = bounds.height().toFloat()
        val imageWidth = bitmap.width.toFloat()
        val imageHeight = bitmap.height.toFloat()

        // The same fit-center scale as mapPointToView.
        val scaleX = min(viewWidth / imageWidth, viewHeight / imageHeight)

        val displayedWidth: Float = imageWidth * scaleX
        // The max with 0 keeps the offset from going negative. The fit scale already makes the
        // displayed size no bigger than the view.
        val xOffset: Float = max((viewWidth - displayedWidth) / 2, 0f)

        val displayedHeight: Float = imageHeight * scaleX
        val yOffset: Float = max((viewHeight - displayedHeight) / 2, 0f)

        return clickX in xOffset..(xOffset + displayedWidth) &&
               clickY in yOffset..(yOffset + displayedHeight)
    }


    /**
     * Returns the first preset whose marker contains the tap, or -1. The hit area is the square
     * around the drawn circle, so it can be larger than the stored rect when the label is wide.
     */
    private fun findPresetPointIndex(clickX: Float, clickY: Float): Int {
        val bitmap = this.bitmap ?: return -1
        val transformedRect = RectF()
        presetPoints.forEachIndexed { index, item ->
            item.optPosition()?.let { presetRect ->
                mapPointToView(bitmap, presetRect, transformedRect)
                val number = (index + 1).toString()
                // 与绘制时相同的半径计算
                val textBounds = Rect()
                textPaint.getTextBounds(number, 0, number.length, textBounds)
                val rectWidth = transformedRect.right - transformedRect.left
                val rectHeight = transformedRect.bottom - transformedRect.top
                val minDimension = min(rectWidth, rectHeight)
                val circleRadius = Math.max(
                    minDimension / 2f,
                    textBounds.width() / 2f + labelPadding
                )
                val centerX = transformedRect.left + rectWidth / 2
                val centerY = transformedRect.top + rectHeight / 2
                // The test is a square box, not a distance test, so taps just outside the circle's
                // corners still count as hits.
                if (clickX in (centerX - circleRadius)..(centerX + circleRadius) &&
                    clickY in (centerY - circleRadius)..(centerY + circleRadius)
                ) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * User markers are hit-tested against their mapped rect alone, unlike presets, which use the
     * enlarged circle bounds.
     */
    private fun findUserPointIndex(clickX: Float, clickY: Float): Int {
        val bitmap = this.bitmap ?: return -1
        val rect = RectF()
        userPoints.forEachIndexed { index, item ->
            item.optPosition()?.let {
                mapPointToView(bitmap, it, rect)
                if (clickX in rect.left..rect.right && clickY in rect.top..rect.bottom) {
                    return index
                }
            }
        }
        return -1
    }

    /**
    * 绘制点位，bitmap显示相关的距离
    * */
    private fun drawPointMarker(
        canvas: Canvas, rect: RectF, number: String, textBounds: Rect, isUser: Boolean
    ) {
        // Example: a 40x60 view rect with text 14px wide gives max(20, 7 + 15) = 22, so the radius
        // is 22.
        val rectWidth = rect.right - rect.left
        val rectHeight = rect.bottom - rect.top

        textPaint.color = Color.parseColor("#FFFFFF")
        textPaint.getTextBounds(number, 0, number.length, textBounds)

        // 半径取矩形短边的一半与文字宽度一半加边距中的较大值
        val minDimension = min(rectWidth, rectHeight)
        val circleRadius = max(minDimension / 2f, textBounds.width() / 2f + labelPadding)

        // 以矩形中心为圆心绘制
        val centerX = rect.left + rectWidth / 2
        val centerY = rect.top + rectHeight / 2

        // User points get a translucent red fill and presets a translucent grey, so the two kinds
        // can be told apart.
        pointNPaint.color = if (isUser) {
            Color.parseColor("#77FF0000")
        } else {
            Color.parseColor("#77222222")
        }
        canvas.drawCircle(
            centerX, centerY,
            circleRadius,
            pointNPaint
        )

        pointWPaint.color = Color.parseColor("#FFFFEB3B")
        canvas.drawCircle(
            centerX, centerY,
            circleRadius,
            pointWPaint
        )

        // Text is centre-aligned horizontally. Moving the baseline down by half the text height
        // centres the digits vertically on the circle.
        val textY = centerY + textBounds.height() / 2
        canvas.drawText(number, centerX, textY, textPaint)
    }

    /**
     * Example: a 1000x500 view and a 2000x2000 bitmap give scale = min(0.5, 0.25) = 0.25, xOffset
     * = 250 and yOffset = 0. A bitmap rect with left 400 and width 80 then maps to left 350 and
     * width 20.
     */
    private fun mapPointToView(bitmap: Bitmap, srItem: RectF, destRect: RectF) {
        val bounds = Rect()
        getDrawingRect(bounds)
        val viewWidth = bounds.width().toFloat()
        val viewHeight = bounds.height().toFloat()
        val imageWidth = bitmap.width.toFloat()
        val imageHeight = bitmap.height.toFloat()

        val scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight)
        val xOffset = Math.max((viewWidth - imageWidth * scale) / 2f, 0f)
        val yOffset = Math.max((viewHeight - imageHeight * scale) / 2f, 0f)

        val right = srItem.right
        val left = srItem.left

        val bottom = srItem.bottom
        val top = srItem.top
        destRect.left = left * scale + xOffset
        destRect.top = top * scale + yOffset
        // Right and bottom are built from left or top plus the scaled size. This keeps the width
        // and height exactly proportional to the source rect.
        destRect.right = destRect.left + (right - left) * scale
        destRect.bottom = destRect.top + (bottom - top) * scale
    }

    /**
     * The inverse of mapPointToView: a rect in view pixels back to bitmap pixels.
     */
    private fun mapViewToPoint(bitmap: Bitmap, viewRect: RectF): RectF {
        val bounds = Rect()
        getDrawingRect(bounds)
        // The scale and offsets are computed the same way as in mapPointToView, so mapping a rect
        // one way and then back returns the original rect.
        val scale = min(bounds.width().toFloat() / bitmap.width, bounds.height().toFloat() / bitmap.height)
        val xOffset = max((bounds.width() - bitmap.width * scale) / 2f, 0f)
        val yOffset = max((bounds.height() - bitmap.height * scale) / 2f, 0f)
        return RectF(
            (viewRect.left - xOffset) / scale, (viewRect.top - yOffset) / scale,
            (viewRect.right - xOffset) / scale, (viewRect.bottom - yOffset) / scale
        )
    }

    /**
     * 初始化所有的画笔
     */
    private fun initPaints() {
        // 点位框框的画笔
        pointWPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFFFEB3B")
            style = Paint.Style.STROKE
            strokeWidth = 8f
        }
        pointWOriginPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFFF0000")
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }
        pointNPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#44222222")
        }

        textPaint = Paint().apply {
            color = Color.parseColor("#FFFFFF")
            textSize = DisplayUtils.dp2px(12f).toFloat()
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        textPaint2 = TextPaint().apply {
            color = Color.parseColor("#44666666")
            textSize = DisplayUtils.dp2px(12f).toFloat()
        }
        nameBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#cccccc")
        }

        // 虚线画笔
        strockpaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.parseColor("#A6A7B1")
            strokeWidth = 2f
            pathEffect = DashPathEffect(floatArrayOf(20f, 10f, 20f, 10f), 1f) // 虚线：20px线段，10px间隔
        }
        // The value set here replaces the field's 10dp initial value.
        touchRadius = DisplayUtils.dp2px(20f)
    }

    /**
     * Any change marks the view dirty (setDataList clears it again) and passes the live lists, so
     * listeners see later edits.
     */
    private fun notifyPointsChanged() {
        // The listener runs after dirty is set. Callers that must not count as edits clear the
        // flag after this call returns.
        dirty = true
        pointsChangedListener?.onChanged(
            allPointsSize,
            presetPoints,
            userPoints
        )
    }


    /**
     * Returns the point-edit flag instead of the View's own redraw state.
     */
    override fun isDirty(): Boolean {
        return dirty
    }

    fun resetPoints() {
        // A copy is passed because setDataList clears originalPoints before it reads its argument.
        // Passing originalPoints itself would empty both lists.
        setDataList(originalPoints.toMutableList())
        notifyPointsChanged()
        // Cleared last because notifyPointsChanged sets it, so a reset does not count as an edit.
        dirty = false
    }

    /**
     * Returns a new list, presets first and then user points, that holds the same Count objects.
     * Changing the list does not change the view, but changing a Count does.
     */
    fun getAllPoints(): MutableList<Count> {
        val result = mutableListOf<Count>()
        result.addAll(presetPoints)
        result.addAll(userPoints)
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawPoints(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                moveCount = 0
            }

            MotionEvent.ACTION_MOVE -> {
                moveCount++
            }

            MotionEvent.ACTION_UP -> {
                // Releases after more than five move events are treated as drags and ignored. Five
                // or fewer still count as a tap to allow for finger jitter.
                if (moveCount <= 5) {
                    lastTouchX = event.x
                    lastTouchY = event.y

                    // 点击预设点
                    val presetIndex = findPresetPointIndex(lastTouchX, lastTouchY)
                    // 点击用户点
                    val userIndex = findUserPointIndex(lastTouchX, lastTouchY)

                    // Presets take priority. A tap that hits both a preset and a user marker
                    // removes only the preset.
                    if (presetIndex >= 0) {
                        presetPoints.removeAt(presetIndex)
                        notifyPointsChanged()
                    } else if (userIndex >= 0) {
                        userPoints.removeAt(userIndex)
                        notifyPointsChanged()
                    } else if (isClickOnImage(lastTouchX, lastTouchY)) {
                        // The label is sized from the count before the point is added, not from
                        // the number the new point will show.
                        val number = allPointsSize.toString()
                        val textBounds = Rect()
                        textPaint.getTextBounds(number, 0, number.length, textBounds)
                        // Example: text 14px wide gives a labelSize of 7 + 15 = 22, which makes a
                        // 44x44 view-pixel square centred on the tap.
                        val labelSize = textBounds.width() / 2 + labelPadding
                        val labelRectF = RectF(
                            lastTouchX - labelSize, lastTouchY - labelSize, lastTouchX + labelSize, lastTouchY + labelSize
                        )
                        // User points carry an empty name and value 100f; their rect is stored in
                        // bitmap coordinates, like presets.
                        userPoints.add(
                           Count("", 100f, mapViewToPoint(bitmap!!, labelRectF))
                        )
                        notifyPointsChanged()
                    }

                    invalidate()
                }
            }
        }
        // Because isClickable is true, the superclass claims the event stream, so ACTION_UP keeps
        // arriving.
        return super.onTouchEvent(event)
    }


    fun setDataList(dataList: MutableList<Count>?) {
        originalPoints.clear()
        presetPoints.clear()
        userPoints.clear()
        // 排序，点位，从上到下，然后再取出来展示
        dataList?.sortedWith(TopComparator())?.apply {
            if (isNotEmpty()) {
                originalPoints.addAll(this)
                presetPoints.addAll(this)
            }
        }
        invalidate()
        notifyPointsChanged()
        // Loading points is not an edit.
        dirty = false
    }

    /**
    * 过来的bitmap
    * */
    override fun setImageBitmap(originalBitmap: Bitmap?) {
        bitmap = originalBitmap
        super.setImageBitmap(originalBitmap)
        invalidate()
    }


    fun setOnPointsChangedListener(pointsChangedListener: OnPointsChangedListener) {
        this.pointsChangedListener = pointsChangedListener
    }

    interface OnPointsChangedListener {
        fun onChanged(
            count: Int,
            presetPoints: MutableList<Count>,
            userPoints: MutableList<Count>,
        )
    }

    /**
     * Orders points by their rect's top edge, ascending. compareValues puts a null position before
     * any value, so tops 120, null and 40 sort as null, 40, 120.
     */
    class TopComparator : Comparator<Count> {
        override fun compare(o1: Count, o2: Count): Int {
            return compareValues(
                o1.optPosition()?.top,
                o2.optPosition()?.top
            )
        }
    }
}
