/*
 * Handles the lottery wheel's callbacks: a pointer tap starts a draw, and a result tidies up
 * afterwards. The activity's spinning flag and its swipe-back setting are shared state. Starting a
 * draw sets spinning and disables swipe-back; onResult clears spinning and re-enables swipe-back.
 */
package com.iqiyi.pizza.signin

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.signin.listener.LotteryCallback
import com.iqiyi.pizza.signin.view.WheelPointerView
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.setVisibleOrInvisible

class LotteryListener(private val activity: LotteryActivity) : LotteryCallback {
    /**
     * Animation frames need no handling here.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
    }

    override fun onPointerReady(pointer: WheelPointerView) {
        // Taps during a spin are ignored entirely, including the pingback.
        if (activity.spinning) {
            return
        }
        // Reported on every accepted tap, even when no draw follows because of a missing jackpot
        // or zero chances.
        PingbackReporter.reportStartSpin()
        if (activity.viewController.jackpot != null && activity.viewController.chances > 0) {
            activity.findViewById<CardView>(R.id.cv_toast).setVisibleOrInvisible(false)
            activity.spinning = true
            // Stays disabled until onResult re-enables it.
            activity.setSwipeBackEnabled(false)
            activity.viewController.draw()
        }
    }

    override fun onResult(index: Int, messageId: String) {
        activity.spinning = false
        activity.setSwipeBackEnabled(true)
        // The toast and the dialog both read reward, so it is cleared only after them; with a null
        // reward the toast text is empty and the dialog receives false.
        LotteryToastCoroutine(activity, activity.viewController.reward?.rewardDescription ?: "").show()
        DialogFactory(activity).showLotteryShareDialog(activity.viewController.reward?.win == true)
        activity.viewController.updateCoinInfo()
        activity.viewController.reward = null
    }
}
