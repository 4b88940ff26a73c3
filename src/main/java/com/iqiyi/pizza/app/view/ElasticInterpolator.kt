/*
 * Eases an animation with a damped sine that overshoots and then settles at 1.
 */
package com.iqiyi.pizza.app.view

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

class ElasticInterpolator(private val period: Float) : Interpolator {
    /**
     * With input 0 the sine term is sin(-π/2), giving 0. With input 1, 2^-10 shrinks the swing to
     * about 0.001 around 1.
     */
    override fun getInterpolation(input: Float): Float {
        // Damped sine oscillation that settles at 1
        return (2.0.pow(-10.0 * input.toDouble()) * sin((input - period / 4) * 2 * PI / period) + 1).toFloat()
    }
}
