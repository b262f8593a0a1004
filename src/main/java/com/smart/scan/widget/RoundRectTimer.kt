/*
 * Draws a rounded-rectangle outline that grows along its perimeter as a timer runs, and reports
 * elapsed time to a callback on each frame. The path is rebuilt and measured in onLayout. A
 * ValueAnimator running from 1 to 0 over totalTime milliseconds stores its current value in
 * progress, and onDraw extracts the part of the path from progress times its length to its end.
 * setTotalTime must be called before startTimer, because the duration is taken from totalTime only
 * when the animator is created.
 */
package com.smart.scan.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.smart.scan.library.util.DisplayUtils
import com.smart.scan.platform.MPlatform

class RoundRectTimer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    interface Callback {
        fun onTimeChanged(delta: Long, progress: Float)
    }

    private val cornerRadius = DisplayUtils.dp2px(30)
    private val strokeWidth = DisplayUtils.dp2px(4)
    private var totalTime = 0L
    private var bounds = RectF()

    private val paint: Paint
    private val trackPath: Path
    private val segmentPath: Path
    private val pathMeasure: PathMeasure
    private var pathLength: Float = 0f
    /**
     * Fraction of the path left undrawn: 1 on the first frame and 0 at the end. It starts at 0, so
     * the full outline shows before any timer runs.
     */
    private var progress: Float = 0f
    private var animator: ValueAnimator? = null
    private var callback: Callback? = null

    init {
        paint = Paint().also {
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = strokeWidth.toFloat()
            it.strokeCap = Paint.Cap.ROUND
            if (MPlatform.isHomeworkBuild()){
                it.color = Color.parseColor("#00B8AC")
            } else {
                it.color = Color.parseColor("#2157FE")
            }
        }
        pathMeasure = PathMeasure()
        segmentPath = Path()
        trackPath = Path()
    }

    private fun updatePath() {
        // Insets by the full stroke width on every side so the stroke, which is centered on the
        // path, is not clipped at the view edges.
        val left = strokeWidth.toFloat()
        val top = strokeWidth.toFloat()
        val right = width.toFloat() - strokeWidth.toFloat()
        val bottom = height.toFloat() - strokeWidth.toFloat()
        bounds.set(left, top, right, bottom)

        // Create rounded rectangle path
        trackPath.reset()
        trackPath.addRoundRect(
            bounds, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CCW
        )

        // Measure the path to get its total length
        pathMeasure.setPath(trackPath, true)
        pathLength = pathMeasure.length
    }

    private fun drawSegment(canvas: Canvas?) {
        segmentPath.reset()

        // With pathLength 400 and progress 0.25, the segment covers 100 to 400, which is three
        // quarters of the outline.
        val start = pathLength * progress
        val end = pathLength

        pathMeasure.getSegment(start, end, segmentPath, true)

        canvas?.drawPath(segmentPath, paint)
    }

    /**
     * Cancel, pause and resume do nothing until startTimer has created an animator.
     */
    fun cancelTimer() {
        this.animator?.cancel()
    }

    fun resumeTimer() {
        this.animator?.resume()
    }

    fun pauseTimer() {
        this.animator?.pause()
    }

    fun startTimer(callback: Callback) {
        this.callback = callback
        this.animator = ValueAnimator.ofFloat(1f, 0f).also {
            it.interpolator = LinearInterpolator()

            it.addUpdateListener { anim ->
                val progressVal = anim.animatedValue as Float
                progress = progressVal
                // Elapsed milliseconds: with totalTime 10000 and an animated value of 0.25, delta
                // is 7500 and the callback receives progress 0.75.
                val delta: Long =
                    (this@RoundRectTimer.totalTime * (1f - progressVal)).toLong()
                this.callback?.onTimeChanged(delta, 1 - progressVal)
                invalidate()
            }
        }
        this.animator?.duration = totalTime
        this.animator?.start()
    }

    override fun onDraw(canvas: Canvas) {
        drawSegment(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updatePath()
    }

    fun setTotalTime(time: Long) {
        this.totalTime = time
    }
}
