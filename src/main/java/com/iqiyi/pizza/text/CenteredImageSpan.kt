/*
 * Image span that centres its drawable vertically. getSize reshapes the line's font metrics around
 * the drawable's height and reports its width, and draw shifts the canvas so the drawable sits
 * midway between the line's top and bottom.
 */
package com.iqiyi.pizza.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.DrawableRes
import android.text.style.ImageSpan

class CenteredImageSpan : ImageSpan {

    constructor(context: Context, @DrawableRes drawableId: Int) : super(context, drawableId)

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int,
                      x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val b = drawable
        canvas.save()
        // E.g. top 0, bottom 60 and drawable bounds bottom 40 give transY = (60 - 40) / 2 = 10.
        val transY = top + (bottom - top - b.bounds.bottom) / 2
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        val d = drawable
        val rect = d.bounds
        if (fmi != null) {
            val fm = paint.fontMetricsInt
            val fontHeight = fm.bottom - fm.top
            val drHeight = rect.bottom - rect.top

            // center the drawable a quarter of the font height above the baseline
            fmi.ascent = -(drHeight / 2 + fontHeight / 4)
            fmi.top = fmi.ascent
            // With drawable height 40 and font height 40, ascent and top become -30 and bottom and
            // descent become 10, which spans 40 pixels.
            fmi.bottom = drHeight / 2 - fontHeight / 4
            fmi.descent = fmi.bottom
        }
        return rect.right
    }

}
