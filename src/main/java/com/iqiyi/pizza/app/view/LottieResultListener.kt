package com.iqiyi.pizza.app.view

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener

internal class LottieResultListener<T> (private val animationView: LottieDrawable): LottieListener<LottieComposition> {

    /**
     * Passes the result to the drawable, then caps it at frame 80.
     */
    override fun onResult(result: LottieComposition) {
        animationView.setComposition(result)
        animationView.setMaxFrame(80)
    }
}
