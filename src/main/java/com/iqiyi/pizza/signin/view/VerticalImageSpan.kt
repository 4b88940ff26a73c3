/*
 * An ImageSpan that draws its drawable translated to the bottom, the baseline, or the vertical
 * center of the text line. The drawable is held through a weak reference and fetched again from
 * ImageSpan when that reference is cleared.
 */
package com.iqiyi.pizza.signin.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

class VerticalImageSpan(drawable: Drawable, verticalAlignment: Int) :
    ImageSpan(drawable, verticalAlignment) {

    companion object {

        var defaultAlignment = 2
            private set

    }

    private var cachedDrawable: WeakReference<Drawable>? = null

    /**
     * Returns the cached drawable or, once it has been collected, calls ImageSpan's drawable
     * getter again and caches the result.
     */
    private fun loadDrawable(): Drawable? {
        var drawable = cachedDrawable?.get()
        if (drawable == null) {
            drawable = this.drawable
            cachedDrawable = WeakReference(drawable)
        }
        return drawable
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = loadDrawable()
        val transY: Int
        canvas.save()
        // Center example: y=100, ascent=-30, descent=8, bounds.bottom=40 gives (8+200-30)/2 - 20 =
        // 69, so the drawable spans 69..109 with its center at 89, the text's middle; a null
        // drawable counts as height 0.
        when {
            mVerticalAlignment == ALIGN_BOTTOM -> // Align bottom to bottom
                transY = bottom - (drawable?.bounds?.bottom ?: 0)

            // Baseline alignment lifts the drawable by the font descent above the bottom
            // alignment.
            mVerticalAlignment == ALIGN_BASELINE -> transY =
                bottom - (drawable?.bounds?.bottom ?: 0) - paint.fontMetricsInt.descent
            else -> transY =
                (paint.fontMetricsInt.descent + y + y + paint.fontMetricsInt.ascent) / 2 -
                        (drawable?.bounds?.bottom ?: 0) / 2 // Align center to center
        }
        // The save/restore pair keeps this translation from affecting later drawing on the canvas.
        canvas.translate(x, transY.toFloat())
        drawable?.draw(canvas)
        canvas.restore()
    }

}
