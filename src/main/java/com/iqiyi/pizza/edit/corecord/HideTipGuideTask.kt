/*
 * Runnable that hides the preview screen's Lottie tip guide.
 */
package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.Lifecycle
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

internal class HideTipGuideTask(private val activity: CoRecordPreviewActivity) : Runnable {

    override fun run() {
        // Skips the view lookup once the activity's lifecycle has reached DESTROYED.
        if (activity.lifecycle.currentState > Lifecycle.State.DESTROYED) {
            activity.findViewById<LottieAnimationView>(ViewIds.co_record_tip_guide).setVisibleOrGone(false)
        }
    }

}
