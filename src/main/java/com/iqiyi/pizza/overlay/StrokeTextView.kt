/*
 * Text view that gives text an outline with a shadow layer of radius 2, offset by the given x and
 * y, and draws the text ten times while enabled. setStroke turns the effect on for any non-zero
 * color; clearStroke removes the shadow and turns it off.
 */
package com.iqiyi.pizza.overlay

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView

/**
 * 描边效果的文字，描边通过 setShadowLayer 实现
 */
class StrokeTextView : TextView {
    // 字体路径
    var typefacePath: String = ""

    /**
     * Controls only how many times onDraw draws; setStrokeState changes it without touching the
     * shadow layer.
     */
    private var strokeEnabled = false
    var strokeColor: Int = 0
        private set
    var strokeX: Float = 0f
        private set
    var strokeY: Float = 0f
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setStroke(color: Int, curX: Float, curY: Float) {
        strokeColor = color
        strokeX = curX
        strokeY = curY
        //设置描边
        setShadowLayer(2f, curX, curY, color)
        // A color of 0 turns off the repeated drawing while the shadow layer stays set.
        strokeEnabled = 0 != color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeEnabled) {
            // 重复绘制以加深描边
            (0 until 10).forEach { _ ->
                super.onDraw(canvas)
            }
        } else {
            super.onDraw(canvas)
        }
    }

    fun setStrokeState(enabled: Boolean) {
        strokeEnabled = enabled
    }

    fun clearStroke() {
        strokeColor = 0
        setShadowLayer(0f, 0f, 0f, 0)
        strokeEnabled = false
        invalidate()
    }
}
