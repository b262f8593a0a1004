/*
 * Draws a dashed rule under each wrapped text line of an editable text field except the last, and
 * forwards selection changes to an optional listener. The stroke color, width and dash on/off
 * lengths are read once from XML attributes in the constructor, built into a single Paint, and
 * reused on every draw. A zero dash length or zero width turns the rules off.
 */
package com.smart.scan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.smart.scan.R

class LineDividerEditText : AppCompatEditText {
    /**
     * Called on every cursor or selection move; start equals end when only a cursor is placed.
     */
    interface OnSelectionChangeListener {
        fun onChange(selectionStart: Int, selectionEnd: Int)
    }

    private var selectionListener: OnSelectionChangeListener? = null

    private var lineColor: Int = 0
    private var lineWidth = 0
    private var dashOn = 0
    private var dashOff = 0
    private lateinit var linePaint: Paint
    private lateinit var lineRect: Rect

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initAttributes(attrs, defStyleAttr)
    }

    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.LineDividerEditText, defStyleAttr, 0
        )
        lineColor = typedArray.getColor(R.styleable.LineDividerEditText_lineColor, 0)
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.LineDividerEditText_lineWidth, 0)
        dashOn = typedArray.getDimensionPixelSize(R.styleable.LineDividerEditText_lineDashWidth, 0)
        dashOff = typedArray.getDimensionPixelSize(R.styleable.LineDividerEditText_lineDashGap, 0)
        typedArray.recycle()

        lineRect = Rect()
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = lineColor
            it.style = Paint.Style.STROKE
            it.strokeWidth = lineWidth.toFloat()
            // The interval pair is dash length then gap length, in pixels, with zero phase, so
            // each rule begins with a dash at the line's left edge.
            it.pathEffect = DashPathEffect(floatArrayOf(dashOn.toFloat(), dashOff.toFloat()), 0f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both values must be positive. Missing attributes default to 0, which leaves plain text
        // with no rules.
        if (dashOn <= 0 || lineWidth <= 0) {
            return
        }
        if (canvas == null) {
            return
        }
        val lineCount = lineCount
        for (i in 0 until lineCount - 1) {
            val lineFixOffset = lineWidth / 2
            getLineBounds(i, lineRect)
            val startX = lineRect.left.toFloat()
            // Places the rule in the middle of the extra line spacing, raised by half the stroke
            // (integer division). For example, bottom 100, spacing extra 10 and width 4 give y =
            // 100 - 5 - 2 = 93.
            val startY = lineRect.bottom - lineSpacingExtra / 2 - lineFixOffset
            val endX = lineRect.right.toFloat()
            val endY = lineRect.bottom - lineSpacingExtra / 2 - lineFixOffset
            canvas.drawLine(startX, startY, endX, endY, linePaint)
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionListener?.onChange(selStart, selEnd)
    }

    fun setOnSelectionChangeListener(listener: OnSelectionChangeListener?) {
        selectionListener = listener
    }
}
