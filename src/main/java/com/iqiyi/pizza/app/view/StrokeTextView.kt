/*
 * Draws outlined text by stacking two text views. An inner TextView paints the text as a stroke in
 * strokeColor, then this view paints its normal fill on top. The inner view is never added to the
 * hierarchy, so this view hands it the text, measure specs, bounds, layout params, gravity and
 * typeface itself. Both views use the typeface from FontRegistry.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.iqiyi.pizza.Styleables
import com.iqiyi.pizza.util2.FontRegistry

class StrokeTextView : TextView {

    constructor(context: Context) : super(context) {
        innerTextView = TextView(context)
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        innerTextView = TextView(context, attrs)
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        innerTextView = TextView(context, attrs, defStyleAttr)
        init(context, attrs)
    }

    private var strokeWidth = 4.0f
    private var strokeColor = Color.parseColor("#FFBF00")
    private var innerTextView: TextView? = null
    fun init(context: Context, attrs: AttributeSet?) {
        val ta = this.context.obtainStyledAttributes(attrs, Styleables.StrokeTextView)
        ta?.let {
            // Index 1 of the StrokeTextView styleable is read as the stroke width and index 0 as
            // the stroke color.
            strokeWidth = it.getDimension(1, 4f)
            strokeColor = it.getColor(0, Color.parseColor("#FFBF00"))
            it.recycle()
        }
        innerTextView?.paint.let {
            it?.strokeWidth = strokeWidth
            it?.style = Paint.Style.STROKE
        }
        innerTextView?.setTextColor(strokeColor)
        innerTextView?.gravity = this.gravity
        val typeface = FontRegistry.dinTypeFace
        this.typeface = typeface
        innerTextView?.typeface = typeface
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is drawn first so the fill from super.onDraw covers its inner half, leaving
        // only an outline.
        innerTextView?.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        innerTextView?.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Copies the text only when it has changed and requests a redraw, so the outline follows
        // setText without a separate hook.
        if (innerTextView?.text != this.text) {
            innerTextView?.text = this.text
            postInvalidate()
        }
        // The inner view gets the same specs so its text wraps and sizes like this view's.
        innerTextView?.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        innerTextView?.layoutParams = params
    }

}
