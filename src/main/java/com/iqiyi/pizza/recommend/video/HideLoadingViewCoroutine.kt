/*
 * Stops the fragment's loading animation; it logs and cancels only while the animator is running,
 * so calling it again is harmless.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.util2.Logger2

internal fun hideLoadingView(fragment: RecommendFragment) {
    if (fragment.loadingAnimator.isRunning) {
        Logger2.debug(RecommendFragment::class.java, "hideLoadingView")
        fragment.loadingAnimator.cancel()
    }
}
