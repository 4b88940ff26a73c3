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
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
    }

    override fun onGoImageClicked(goImg: WheelPointerView) {
        // Taps during a spin are ignored so startSpin is never called twice.
        if (activity.isSpinning) {
            return
        }
        // Reported on every tap outside a spin, even when no spin follows.
        PingbackReporter.reportStartSpin()
        // Spins only when the prize list is loaded and spins remain.
        if (activity.controllerOf().jackpot != null && activity.controllerOf().spinCount > 0) {
            activity.findViewById<CardView>(R.id.cv_toast).setVisibleOrInvisible(false)
            activity.isSpinning = true
            // Stays disabled until onLotteryWon re-enables it.
            activity.setLotteryEnabled(false)
            activity.controllerOf().startSpin()
        }
    }

    override fun onLotteryWon(index: Int, des: String) {
        // Clear the spin state before showing the result so the next tap is accepted.
        activity.isSpinning = false
        activity.setLotteryEnabled(true)
        activity.startLotteryWith(activity.controllerOf().reward?.rewardDescription)
        DialogFactory(activity).showLotteryShareDialog(activity.controllerOf().reward?.win == true)
        activity.controllerOf().stopSpin()
        activity.controllerOf().setRewardTip(null)
    }
}
