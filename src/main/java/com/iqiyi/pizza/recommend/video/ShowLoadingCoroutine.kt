/*
 * Shows the loading view and starts the fragment's loading animator. It returns early if the
 * animator is already running or the fragment's state is saved.
 */
package com.iqiyi.pizza.recommend.video

import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2

internal fun showLoadingView(fragment: RecommendFragment) {
    if (fragment.loadingAnimator.isRunning || fragment.isStateSaved) {
        return
    }
    Logger2.debug(RecommendFragment::class.java, "showLoadingView")
    fragment.findViewById<View>(ViewIds.v_video_loading)?.setVisibleOrInvisible(true)
    fragment.loadingAnimator.start()
}
