/*
 * Clips the image to a rounded rectangle the size of the view before the normal ImageView drawing
 * runs.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * An image view whose corners are cut round with [radius] pixels; BorderImageView strokes its
 * border along the same corners.
 */
open class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Defaults to 4dp in pixels, for example 12 at density 3; setting it redraws the view.
     */
    var radius: Int = (4 * context.resources.displayMetrics.density).toInt()
        set(value) {
            field = value
            invalidate()
        }

    private val clipPath = Path()
    private val clipRect = RectF()

    override fun onDraw(canvas: Canvas?) {
        // A radius of 0 or less skips the clip, so the corners stay square.
        if (canvas == null || radius <= 0) {
            super.onDraw(canvas)
            return
        }
        clipRect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(clipRect, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        // Saving before the clip and restoring after the draw keeps the clip from affecting later
        // drawing on this canvas.
        val saved = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
