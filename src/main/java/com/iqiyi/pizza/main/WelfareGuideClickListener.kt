/*
 * Click listener that dismisses the welfare-guide animation the same way its end listener does:
 * cancel playback, then hide the view with setVisibleOrGone(false).
 */
package com.iqiyi.pizza.main

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

internal class WelfareGuideClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<LottieAnimationView>(ViewIds.lav_welfare_guide).cancelAnimation()
        activity.findViewById<LottieAnimationView>(ViewIds.lav_welfare_guide).setVisibleOrGone(false)
    }
}
