/*
 * Measures a ConstraintLayout so that, when its width is exact, its height follows a 720:1280
 * portrait ratio. Any other width mode is measured as given.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View

class ConstraintLayout720P : ConstraintLayout {

    companion object {
        private const val RATIO_W = 720
        private const val RATIO_H = 1280
    }

    constructor(context: Context) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var displayHeight = 0
        val displayWith = View.MeasureSpec.getSize(widthMeasureSpec)
        val displayHeightMax = View.MeasureSpec.getSize(heightMeasureSpec)
        val ratio = displayHeightMax / displayWith.toFloat()
        // If the available space is taller than 16:9, it is filled. Width 1080 and height 2340
        // (ratio 2.17) keep 2340. Width 1080 and height 1800 (ratio 1.67) get 1080 * 1280 / 720 =
        // 1920, which is larger than the height offered.
        if (ratio > RATIO_H.toFloat() / RATIO_W) {
            displayHeight = displayHeightMax
        } else {
            displayHeight = (displayWith.toFloat() * RATIO_H / RATIO_W).toInt()
        }
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.EXACTLY))
    }
}
