package com.iqiyi.pizza.app.view

import com.airbnb.lottie.C
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.j_2

internal class LottieResultListener<T> (private val animationView: C): LottieListener<j_2> {

    /**
     * Passes the result to the view, then calls b with 80.
     */
    override fun onResult(result: j_2) {
        animationView.a(result)
        animationView.b(80)
    }
}
