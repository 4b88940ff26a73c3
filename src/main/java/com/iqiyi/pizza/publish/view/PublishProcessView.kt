/*
 * Draws a horizontal progress bar: a grey fill over the whole view, then a gradient rectangle from
 * the left edge whose width follows the percentage set through setProcess.
 */
package com.iqiyi.pizza.publish.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.iqiyi.pizza.R

/**
 * Progress bar that fills a gradient from the left up to the current percentage.
 */
class PublishProcessView(context: Context, attrs: AttributeSet?)
    : View(context, attrs) {

    private var bgBitmap: Bitmap? = BitmapFactory.decodeResource(context.resources, R.drawable.bg_enable_btn)
    private var gradientStart = ContextCompat.getColor(context, R.color.gingerbreadColorAccent)
    private var gradientEnd = ContextCompat.getColor(context, R.color.gingerbreadColorBtnEnd)

    /**
     * Percentage of the width to fill, read by draw; setProcess invalidates so a change is
     * redrawn.
     */
    private var process = 0

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        //设置内部颜色
        canvas?.drawColor(ContextCompat.getColor(context, R.color.colorPublishingGrey))

        val paint = Paint()
        paint.isAntiAlias = true

        // Integer math: process 37 on a 300 px view gives 37*300/100 = 111 px.
        val progressWidth = process * width / 100

        // The gradient ends at the filled width, so the full start-to-end colour range shows
        // however short the bar is.
        paint.shader = LinearGradient(0f, 0f, progressWidth.toFloat(), height.toFloat(), gradientStart, gradientEnd, Shader.TileMode.CLAMP)
        canvas?.drawRect(0f, 0f, progressWidth.toFloat(), height.toFloat(), paint)
    }

    fun setProcess(process: Int) {
        this.process = process
        invalidate()
    }
}
