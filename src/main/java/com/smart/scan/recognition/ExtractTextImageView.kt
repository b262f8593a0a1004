/*
 * Draws the bounding box of each recognized text line over a displayed image and lets the user tap
 * boxes. setLines stores the lines and marks every one selected. Each onDraw copies scale and
 * offset from the image matrix, draws outlines in image coordinates, and fills the selected boxes.
 * A touch is mapped back through the same scale and offset. A tap that barely moved either moves
 * selectPos (in select mode) or toggles that line's selection, then notifies the listener.
 * getLines returns only the selected lines.
 */
package com.smart.scan.recognition

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.smart.scan.lib.data.Line

class ExtractTextImageView : AppCompatImageView {
    private val matrixValues = FloatArray(9)
    /**
     * Scale and offset are copied from the image matrix on each draw. Touch mapping uses the
     * values from the most recent draw.
     */
    private var scaleX: Float = 0f
    private var scaleY: Float = 0f
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f
    private lateinit var linePaint: Paint

    private var bitmap : Bitmap? = null
    private val lines = ArrayList<Line>()

    /**
     * Keyed by index into lines. An index with no entry reads as false, meaning unselected.
     */
    private val selectedLines = SparseBooleanArray()

    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN.
     */
    private var clickCount = 0
    private var maxLineWidth = 0f
    private var selectMode = false
    /**
     * Holds the index of the line last tapped in select mode, or -1 when there is none.
     */
    var selectPos = -1
        private set
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initPaint()
    }

    /**
     * Leaving select mode clears selectPos, while entering it keeps the current value.
     */
    fun setSelectMode(mode : Boolean){
        selectMode = mode
        if(mode.not()){
            selectPos = -1
        }
        invalidate()
    }

    private fun initPaint() {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.strokeWidth = 5F
        linePaint.color = Color.parseColor("#525EFE")
    }

    /**
     * Keeps list order. For example, with lines A, B, C and B toggled off, the result is [A, C].
     */
    fun getLines():List<Line>{
        val lines = mutableListOf<Line>()
        this.lines.forEachIndexed { index, line ->
            if(selectedLines[index]){
                lines.add(line)
            }
        }
        return lines
    }

    /**
     * Returns the internal list itself, so a later setLines call changes what the caller holds.
     */
    fun getOriginLines():List<Line>{
        return lines
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no drawable, the previous scale and offset stay in effect.
        getDrawablePosition()
        canvas?.let { drawLines(it) }

    }

    private fun drawLines(canvas: Canvas) {
        // Rects are given in bitmap coordinates, and this transform places them over the displayed
        // image. The 1f stroke width below is therefore scaled too.
        canvas.translate(offsetX, offsetY)
        canvas.scale(scaleX, scaleY)

        for (i in 0 until lines.size) {
            val list = lines[i].optPosition() ?: continue
            if (list.width() > maxLineWidth) {
                maxLineWidth = list.width()
            }
            // Truncates to whole pixels. For example, left 10.7 and width 20.6 give left 10 and
            // right 30.
            val rect = Rect(
                list.left.toInt(),
                list.top.toInt(),
                list.left.toInt() + list.width().toInt(),
                list.top.toInt() + list.height().toInt()
            )
            // Style and colour are reset on every iteration because a selected line's fill changes
            // them.
            linePaint.style = Paint.Style.STROKE
            linePaint.strokeWidth = 1f
            linePaint.color = Color.parseColor("#525EFE")
            canvas.drawRect(rect, linePaint)

            if(selectedLines[i]){
                linePaint.style = Paint.Style.FILL
                // The line at selectPos gets a different fill from the other selected lines.
                if(selectPos == i){
                    linePaint.color = Color.parseColor("#336BC839")
                }else{
                    linePaint.color = Color.parseColor("#1A545EFB")
                }
                canvas.drawRect(rect, linePaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // Inverts the draw transform. For example, with offsetX 40 and scaleX 0.5, a touch at
            // x 140 maps to imageX 200.
            val imageX = ((event.x - offsetX) / scaleX).toInt()
            val imageY = ((event.y - offsetY) / scaleY).toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    clickCount = 0
                }

                MotionEvent.ACTION_UP -> {
                    // Only treat it as a click when the finger barely moved
                    if (clickCount <= 5) {
                        // hitTestLine already changes the selection state before the listener is
                        // told.
                        val index = hitTestLine(imageX, imageY)
                        if (index >= 0) {
                            clickListener?.onClick(index, lines[index].optName())
                            invalidate()
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    clickCount++
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If the base view does not consume ACTION_DOWN, ACTION_UP is never delivered, and taps
        // are ignored.
        return super.onTouchEvent(event)
    }

    /**
     * Edges count as inside, and the first matching line in list order wins when boxes overlap.
     */
    private fun hitTestLine(x: Int, y: Int): Int {
        for (i in 0 until lines.size){
            val list = lines[i].optPosition() ?: continue
            if(isPointInRect(list.left,list.top,list.width(),list.height(),x.toFloat(),y.toFloat())){
                if(selectMode){
                    selectPos = i
                    invalidate()
                }else{
                    selectedLines.put(i, !selectedLines[i])
                }
                return i
            }
        }
        return -1
    }

    private fun isPointInRect(
        rectX: Float,
        rectY: Float,
        rectWidth: Float,
        rectHeight: Float,
        pointX: Float,
        pointY: Float
    ): Boolean {
        return pointX >= rectX && pointX <= rectX + rectWidth && pointY >= rectY && pointY <= rectY + rectHeight
    }

    private fun getDrawablePosition() {
        drawable ?: return
        imageMatrix.getValues(matrixValues)
        scaleX = matrixValues[Matrix.MSCALE_X]
        scaleY = matrixValues[Matrix.MSCALE_Y]
        offsetX = matrixValues[Matrix.MTRANS_X]
        offsetY = matrixValues[Matrix.MTRANS_Y]
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        bitmap = bm
        invalidate()
    }

    /**
     * A null or empty list clears all lines. Every stored index is then marked selected.
     */
    fun setLines(lines: List<Line>?) {

        this.lines.clear()

        if(lines.isNullOrEmpty().not()){
            this.lines.addAll(lines!!)
        }

        for (i in 0 until this.lines.size) {
            selectedLines.put(i,true)
        }

        invalidate()

    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    private var clickListener : OnLineClickListener?=null
    fun setOnLineClickListener(listener:OnLineClickListener){
        clickListener = listener
    }

    interface OnLineClickListener{
        fun onClick(position:Int, name:String?)
    }

}
