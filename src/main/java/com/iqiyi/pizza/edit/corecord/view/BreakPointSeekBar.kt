/*
 * Draws white marks over a seek bar at the ends of consecutive segments. setBreakPoints stores a
 * total duration and a list of segment lengths, then redraws. onDraw sums the lengths, so each
 * mark sits at the running total's share of the width.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar

class BreakPointSeekBar : SeekBar {

    private var duration = 0
    private var points: MutableList<Int> = ArrayList<Int>()

    constructor(context: Context) : super(context)

    fun setBreakPoints(duration: Int, points: List<Int>) {
        this.duration = duration
        this.points.clear()
        this.points.addAll(points)
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        var start = 0f
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        // Marks are minimumHeight tall, centred vertically.
        val top: Int = (height - minimumHeight) / 2
        val bottom: Int = (height + minimumHeight) /2
        for (point in points) {
            start += point.toFloat()
            // Example: duration 100 and points [20, 30] on a 200px view give 10px marks starting
            // at x 40 and 100.
            val length: Float = width * (start / duration)
            val end = length + 10
            canvas?.drawRect(length, top.toFloat(), end, bottom.toFloat(), paint)
        }

    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
}
