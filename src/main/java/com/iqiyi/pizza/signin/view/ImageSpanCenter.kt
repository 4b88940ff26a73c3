/*
 * Image span that draws its drawable shifted vertically by the alignment mode. It supports
 * baseline, bottom and a centered mode. The drawable is kept through a weak reference, so repeated
 * draws reuse it until it is collected.
 */
package com.iqiyi.pizza.signin.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

/**
 * 中部对齐
 */
class ImageSpanCenter : ImageSpan {
    private var drawableRef: WeakReference<Drawable>? = null

    /**
     * Returns the cached drawable. If the reference is missing or was cleared, it reads the span's
     * drawable again and caches that.
     */
    private val cachedDrawable: Drawable?
        get() {
            var d: Drawable? = if (drawableRef == null) null else drawableRef!!.get()
            if (d == null) {
                d = drawable
                drawableRef = WeakReference<Drawable>(d)
            }

            return d
        }

    constructor(d: Drawable, verticalAlignment: Int) : super(d, verticalAlignment) {}

    constructor(context: Context, bitmap: Bitmap, verticalAlignment: Int) : super(
        context,
        bitmap,
        verticalAlignment
    ) {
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
        val b = cachedDrawable
        val transY: Int
        canvas.save()

        if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) {
            transY = bottom - (b?.bounds?.bottom ?: 0) - paint.fontMetricsInt.descent
        } else if (mVerticalAlignment == ImageSpan.ALIGN_BOTTOM) {
            transY = bottom - (b?.bounds?.bottom ?: 0)
        } else {
            val fm = paint.fontMetricsInt
            // Centers the image on the text line, using integer division. For example, y=100,
            // ascent=-40 and descent=10 give a text middle of (100+100+10-40)/2 = 85, and an image
            // with bounds.bottom 30 is drawn from 85-15 = 70.
            transY = ((y + y + fm.descent + fm.ascent) / 2) - (b?.bounds?.bottom ?: 0) / 2
        }

        // save/translate/restore keeps the shift local to this image, so later drawing on the
        // canvas is not offset.
        canvas.translate(x, transY.toFloat())
        b?.draw(canvas)
        canvas.restore()

    }

    companion object {
        /**
         * 2 is distinct from ALIGN_BOTTOM (0) and ALIGN_BASELINE (1), so spans built with CENTER
         * reach the centering branch in draw.
         */
        private var alignCenter = 2

        val CENTER: Int
            get() {
                return alignCenter
            }
    }
}
