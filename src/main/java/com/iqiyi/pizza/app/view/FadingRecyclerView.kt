/*
 * Fades the top edge, the bottom edge or both edges of a RecyclerView to transparent.
 * onSizeChanged builds a vertical gradient shader from the current fade type and span. draw
 * renders the list into an offscreen layer and then masks it with that gradient using DST_IN,
 * which keeps each list pixel only as opaque as the gradient is at that point. Because the shader
 * is built only in onSizeChanged, the gradient reflects setSpanPixel and setFadeType only after
 * the next size change.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.iqiyi.pizza.ext.dip2Pix

class FadingRecyclerView : RecyclerView {

    companion object {
        const val FADING_TOP: Int = 0

        const val FADING_BOTTOM: Int = 1

        const val FADING_ALL: Int = 2

        const val FADING_NONE: Int = 3
    }

    /**
     * Length in pixels of each fade band; the default is 48dp.
     */
    private var spanPixel = 48.dip2Pix()

    private var fadeHeight: Int = 0

    private var fadeWidth: Int = 0

    private var fadeType: Int = FADING_ALL

    private var fadePaint: Paint? = null

    constructor(context: Context) : super(context) {
        initPaint(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaint(context, attrs)
    }

    private fun initPaint(context: Context, attrs: AttributeSet?) {
        fadePaint = Paint().apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    fun setSpanPixel(spanPixel: Int) {
        this.spanPixel = spanPixel
    }

    fun setFadeType(fadingType: Int) {
        this.fadeType = fadingType
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The masked area stops 8dp above the view's bottom edge.
        fadeHeight = h - 8.dip2Pix()
        fadeWidth = w
        // Fraction of half the height that the fade covers. With fadeHeight 400 and spanPixel 48,
        // f = 48/200 = 0.24, so the top gradient reaches opaque black at y = 48.
        val f = spanPixel / (fadeHeight / 2f)
        val shader: LinearGradient? = run {
            when (fadeType) {
                FADING_TOP -> {
                    LinearGradient(0f, 0f, 0f, (fadeHeight / 2).toFloat(),
                            intArrayOf(0, Color.BLACK, Color.BLACK),
                            floatArrayOf(0f, f, 1f),
                            Shader.TileMode.CLAMP)
                }
                // Covers the lower half: opaque until 1 - f, then transparent at the very bottom.
                FADING_BOTTOM -> {
                    LinearGradient(0f, (fadeHeight / 2).toFloat(), 0f, fadeHeight.toFloat(),
                            intArrayOf(Color.BLACK, Color.BLACK, 0),
                            floatArrayOf(0f, 1 - f, 1f),
                            Shader.TileMode.CLAMP)
                }
                // Same gradient as FADING_TOP, but MIRROR reflects it across the lower half. With
                // the numbers above, rows fade over y 0 to 48 and y 352 to 400.
                FADING_ALL -> {
                    LinearGradient(0f, 0f, 0f, (fadeHeight / 2).toFloat(),
                            intArrayOf(0, Color.BLACK, Color.BLACK),
                            floatArrayOf(0f, f, 1f),
                            Shader.TileMode.MIRROR)
                }
                FADING_NONE -> {
                    // Leaves onSizeChanged without changing the paint's shader; draw skips masking
                    // for this type.
                    return
                }
                else -> null
            }
        }
        fadePaint?.setShader(shader)
    }

    override fun draw(c: Canvas) {
        if (fadeType == FADING_NONE) super.draw(c) else {
            // The offscreen layer confines DST_IN to the list's own pixels, so whatever lies
            // beneath the view is not affected.
            c.saveLayer(0f, 0f, fadeWidth.toFloat(), fadeHeight.toFloat(), null,
                    Canvas.MATRIX_SAVE_FLAG
                            or Canvas.CLIP_SAVE_FLAG
                            or Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            or Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                            or Canvas.CLIP_TO_LAYER_SAVE_FLAG)
            super.draw(c)
            c.drawRect(0f, 0f, fadeWidth.toFloat(), fadeHeight.toFloat(), fadePaint)
            c.restore()
        }
    }
}
