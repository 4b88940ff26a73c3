/*
 * Opens the advert's target when the splash ad image is tapped. It stops the countdown, opens the
 * target (after login when the advert requires it) and finishes the splash screen.
 */
package com.iqiyi.pizza.splash

import android.view.View
import com.iqiyi.pizza.link.AppLinkActivity
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util2.Logger2

internal class AdClickListener(private val activity: SplashActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.viewController.advert?.let {
            // Target type "0" makes the ad image ignore taps, and the countdown keeps running.
            if (it.targetType.toString() == "0") {
                return
            }
            // Setting exitRequested stops a CountdownRunnable that is already running, and
            // clearing the handler drops the pending timeout and countdown.
            activity.exitRequested = true
            activity.mainHandler.removeCallbacksAndMessages(null)
            Logger2.debug(SplashActivity::class.java, "ad view click")
            if (it.needLogin == 1) {
                // The link opens only from the login callback, while finish below runs at once.
                PizzaManager.loginOrRenew(activity) {
                    AppLinkActivity.openSplash(activity, it.targetType.toString(), it.targetValue)
                }
            } else {
                AppLinkActivity.openSplash(activity, it.targetType.toString(), it.targetValue)
            }
            activity.finish()
        }
    }
}
