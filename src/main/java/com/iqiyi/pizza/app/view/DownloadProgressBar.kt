/*
 * Shows download progress as a percentage label placed above a thin rounded bar, both stacked in a
 * FrameLayout that is built in code. setProgress pushes one value to both, and the inner
 * ProgressView redraws its fill at that share of its width.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt

class DownloadProgressBar : FrameLayout {

    private val percentText: TextView
    private val progressBar: ProgressView

    /**
     * This is the only constructor, so the view can be created only with an AttributeSet, as it is
     * when inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        val percentLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            marginStart = 25.5.dpToPxInt()
        }
        percentText = TextView(context).apply {
            text = "0%"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(AndroidUtils.getColor(context, R.color.gingerbreadTextMinor))
            layoutParams = percentLayoutParams
        }
        addView(percentText)

        val progressLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                2.dpToPxInt()).apply {
            // The 22dp top margin places the 2dp bar below the text line.
            topMargin = 22.dpToPxInt()
        }
        progressBar = ProgressView(context).apply {
            layoutParams = progressLayoutParams
        }
        addView(progressBar)
    }

    fun setProgress(progress: Int) {
        progressBar.setProgress(progress)
        percentText.text = "$progress%"
    }

    inner class ProgressView(context: Context) : View(context) {

        private var progress = 0
        private val backgroundPaint = Paint().apply {
            isAntiAlias = true
            color = AndroidUtils.getColor(context, R.color.color_f7f8fc)
        }
        private val progressPaint = Paint().apply {
            isAntiAlias = true
            color = AndroidUtils.getColor(context, R.color.gingerbreadTextHighlight)
        }
        /**
         * width and height are still 0 at construction, so these rects start empty and are resized
         * on every onDraw.
         */
        private var backgroundRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        private var progressRect = RectF(0f, 0f, width.toFloat(), height.toFloat())

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
            // Example: a progress of 40 on a 300 px view gives a rate of 0.4 and a fill 120 px
            // wide. The value is not clamped, so anything above 100 asks for a fill wider than the
            // view.
            val rate = progress.toFloat() / 100
            backgroundRect.set(0f, 0f, width.toFloat(), height.toFloat())
            progressRect.set(0f, 0f,
                    width * rate, height.toFloat())
            canvas?.run {
                // The background is drawn first so the progress fill paints over it.
                drawRoundRect(backgroundRect, 1f, 1f, backgroundPaint)
                drawRoundRect(progressRect, 1f, 1f, progressPaint)
            }
        }

        fun setProgress(progressValue: Int) {
            progress = progressValue
            invalidate()
        }
    }
}
