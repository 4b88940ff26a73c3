/*
 * Draws a circular progress ring. setProgress stores a clamped value and invalidates, and onDraw
 * lays a white arc, swept by progress × 3.6 degrees, over a white full circle at about 30%
 * opacity.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100, over a faint full track.
 */
class CircleProgressBar : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var progress = 0

    /**
     * This is 4dp in pixels, for example 8px at density 2; both paints use it.
     */
    private val strokeWidthPx = 4 * resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        color = Color.argb(0x4D, 0xFF, 0xFF, 0xFF)
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    private val ring = RectF()

    fun getProgress() = progress

    /** Values outside 0..100 are clamped. */
    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring is inset by half the stroke so the stroke stays inside the largest centred
        // square: a 100×80 view with an 8px stroke gets the ring (14,4)-(86,76).
        val half = strokeWidthPx / 2
        val size = Math.min(width, height).toFloat()
        ring.set((width - size) / 2 + half, (height - size) / 2 + half,
                (width + size) / 2 - half, (height + size) / 2 - half)
        canvas.drawArc(ring, 0f, 360f, false, trackPaint)
        // -90° is 12 o'clock and the sweep runs clockwise, so progress 25 sweeps 90° and ends at 3
        // o'clock.
        canvas.drawArc(ring, -90f, progress * 3.6f, false, progressPaint)
    }
}
