/*
 * Draws grading marks over a scanned page. setData sorts items into a right list (YES) and an
 * error list (NO or EMPTY) and ignores any other value. setImageBitmap keeps the bitmap so its
 * pixel size can be used later. Each draw paints the image first and then the marks, mapping item
 * coordinates from bitmap pixels into view space as if the image were scaled uniformly to fit and
 * centered. Marks appear only after a bitmap has been set, and the counts reflect the most recent
 * setData call.
 */
package com.smart.scan.homework

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.smart.scan.R
import com.smart.scan.lib.data.homework.math.Item
import com.smart.scan.lib.data.homework.math.ItemCoord
import kotlin.math.max
import kotlin.math.min

/**
 * 数学批改结果自绘 View。
 *
 * 核心逻辑：
 *  - 传入 List<Item> 后，按 item.item 取值归类：YES/NO/EMPTY；
 *  - 正确题贴一个预置 check 图标（R.drawable.icon_math_check）；
 *  - 错误 / 空白题画红框（自定义 Paint）。
 */
class MathResultView : AppCompatImageView {

    /**
     * Kept only to read the original pixel dimensions that item coordinates refer to.
     */
    private var sourceBitmap: Bitmap? = null
    private lateinit var rightPaint: Paint
    private lateinit var errorPaint: Paint
    private var checkBitmap: Bitmap? = null
    /**
     * Both lists are cleared and rebuilt on every setData call.
     */
    private val rightItems: ArrayList<Item> = ArrayList<Item>()
    private val errorItems: ArrayList<Item> = ArrayList<Item>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // All constructors funnel into this one, so the paints exist before the first onDraw.
        initPaints()
    }

    private fun initPaints() {
        rightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        rightPaint.setColor(Color.parseColor("#FFFFEB3B"))
        rightPaint.setStyle(Paint.Style.STROKE)
        rightPaint.setStrokeWidth(8f)

        errorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        errorPaint.setColor(Color.parseColor("#FFFF0000"))
        errorPaint.setStyle(Paint.Style.STROKE)
        errorPaint.setStrokeWidth(2f)

        // Decoded once per view and drawn at its natural pixel size for every right item.
        checkBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_math_check)
    }

    val rightNum: Int
        get() = rightItems.size

    val errorNum: Int
        get() = errorItems.size

    fun setData(items: MutableList<Item?>?) {
        rightItems.clear()
        errorItems.clear()

        if (!items.isNullOrEmpty()) {
            for (item in items) {
                // Null entries are skipped, so they count as neither right nor wrong.
                if (item == null) {
                    continue
                }
                if (item.item == "YES") {
                    rightItems.add(item)
                } else if (item.item == "EMPTY" || item.item == "NO") {
                    errorItems.add(item)
                }
            }
        }
        // Triggers a redraw so the marks follow the new data even when the image is unchanged.
        invalidate()
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        // Stored before super so any draw it triggers already sees the new bitmap.
        sourceBitmap = bitmap
        super.setImageBitmap(bitmap)
        invalidate()
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawItems(canvas)
    }

    private fun drawItems(canvas: Canvas) {
        val bitmap = sourceBitmap
        if (null != bitmap) {
            val drawRect = Rect()
            getDrawingRect(drawRect)
            val vw = drawRect.width()
            val vh = drawRect.height()
            val dw = bitmap.getWidth()
            val dh = bitmap.getHeight()
            val scaleX = vw.toFloat() / dw
            val scaleY = vh.toFloat() / dh
            // For example, a 1080×1920 view with a 2160×3000 bitmap gives scaleX 0.5 and scaleY
            // 0.64, so the scale is 0.5. The scaled image is 1080×1500, leaving a 420 px vertical
            // gap that is split into a 210 px top offset.
            val scale = min(scaleX, scaleY)
            for (item in rightItems) {
                this.drawRightItem(canvas, dw, dh, item, checkBitmap, scale)
            }

            val rectF = RectF()
            for (item in errorItems) {
                this.drawErrorItem(canvas, dw, dh, item, rectF, scale)
            }
        }
    }

    private fun drawRightItem(
        canvas: Canvas,
        bitmapWidth: Int,
        bitmapHeight: Int,
        item: Item,
        bitmap: Bitmap?,
        scale: Float
    ) {
        // A negative gap, meaning the image is larger than the view, is clamped so no negative
        // offset is applied.
        val widthGap = width - bitmapWidth * scale
        val leftOffset = max(widthGap / 2, 0f)
        val heightGap = height - bitmapHeight * scale
        val topOffset = max(heightGap / 2, 0f)

        // Every YES item must carry coordinates; a missing itemCoord throws here during drawing.
        val itemBean: ItemCoord = item.itemCoord!!
        val itemWidth = itemBean.width * scale

        val left = itemBean.x * scale + leftOffset
        val top = itemBean.y * scale + topOffset
        val right = left + itemWidth

        // The icon's top-left corner sits at the item's right edge and top, so with x = 100, width
        // = 200, scale 0.5 and no offset it is drawn at x = 150.
        canvas.drawBitmap(bitmap!!, right, top, rightPaint)
    }

    private fun drawErrorItem(
        canvas: Canvas,
        bitmapWidth: Int,
        bitmapHeight: Int,
        item: Item,
        rect: RectF,
        scale: Float
    ) {
        val widthGap = width - bitmapWidth * scale
        val leftOffset = max(widthGap / 2, 0f)
        val heightGap = height - bitmapHeight * scale
        val topOffset = max(heightGap / 2, 0f)

        val itemBean: ItemCoord = item.itemCoord!!
        val itemWidth = itemBean.width * scale
        val itemHeight = itemBean.height * scale

        // The same RectF is reused for every error item, so all four edges are overwritten on each
        // call.
        rect.left = itemBean.x * scale + leftOffset
        rect.top = itemBean.y * scale + topOffset
        rect.right = rect.left + itemWidth
        rect.bottom = rect.top + itemHeight

        canvas.drawRect(rect, errorPaint!!)
    }
}
