/*
 * Extends a rounded image view so that, when marked as chosen, it strokes a rounded border in the
 * border color on top of the drawn image. setChoosed stores the flag and requests a redraw. onDraw
 * paints the border only while the flag is set.
 */
package com.iqiyi.pizza.player.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.getColorCompat

class BorderImageView : RoundImageView {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context) : super(context) {
    }

    private var choosed = false

    private val borderWidth = 1.5.dpToPxInt().toFloat()

    private val borderPaint = Paint().apply {
        color = getColorCompat(context, R.color.gingerbreadColorBorder)
        style = Paint.Style.STROKE
        strokeWidth = 1.5.dpToPxInt().toFloat()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (choosed) {
            // The rectangle is inset by half the stroke width because a stroke is centered on its
            // path, so the full 1.5dp border stays inside the view bounds.
            val drawRect = RectF(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2)
            canvas?.drawRoundRect(drawRect, radius.toFloat(), radius.toFloat(), borderPaint)
        }
    }

    fun setChoosed(choosed: Boolean) {
        this.choosed = choosed
        invalidate()
    }
}
