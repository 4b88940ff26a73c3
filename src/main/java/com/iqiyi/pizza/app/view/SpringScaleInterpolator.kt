/*
 * Maps progress to a decaying sine around 1: input 0 gives sin(-π/2)+1 = 0, and at input 1 the
 * 2^-10 factor leaves about 1.
 */
package com.iqiyi.pizza.app.view

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * 用于视图缩放的弹簧插值器
 *
 * @param factor 弹性系数
 */
class SpringScaleInterpolator(private val factor: Float) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        return (2.0.pow(-10.0 * input) * sin((input - factor / 4) * (2.0 * PI) / factor) + 1).toFloat()
    }
}
