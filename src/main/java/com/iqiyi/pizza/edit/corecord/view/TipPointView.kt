/*
 * Draws white dots of radius 8 along the top of a view, one per position, placed in proportion to
 * a duration. setPositions replaces both values and redraws.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class TipPointView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    var duration = 0
    var positionList = mutableListOf<Int>()

    fun setPositions(positions: List<Int>, duration: Int) {
        positionList.clear()
        positionList.addAll(positions)
        this.duration = duration
        invalidate()
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        val paint = Paint()
        paint.color = Color.WHITE
        positionList.forEach {
            // Skips positions past the duration, and draws nothing while duration is zero or less,
            // which also avoids dividing by zero.
            if (it <= duration && duration > 0) {
                // Example: position 250 with duration 1000 on a 400px view gives x 100.
                var x = width * (it.toFloat() / duration)
                // clamp so the whole dot stays inside the view
                if (x < 8f) {
                    x = 8f
                }
                if (x > width - 8f) {
                    x = width - 8f
                }
                canvas?.drawCircle(x, 8f, 8f, paint)
            }
        }
    }

}
