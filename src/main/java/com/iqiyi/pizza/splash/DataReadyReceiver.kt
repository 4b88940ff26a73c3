/*
 * Listens on the local broadcast manager for the two data-ready actions. BASE_DATA_READY tells the
 * controller to reset the splash. HOME_DATA_READY schedules the main screen, unless an ad is
 * showing or, in debug builds, the slogan was tapped.
 */
package com.iqiyi.pizza.splash

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.util2.Logger2

class DataReadyReceiver(internal val activity: SplashActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when {
            intent?.action == "com.iqiyi.pizza.action.BASE_DATA_READY" -> {
                Logger2.debug(SplashActivity::class.java, "receive base data ready broadcast, preload data")
                activity.viewController.resetSplash()
            }
            intent?.action == "com.iqiyi.pizza.action.HOME_DATA_READY" -> {
                // After a slogan tap in debug builds, the splash screen stays put.
                if (BuildConfig.PIZZA_DEBUG && activity.sloganClicked) {
                    return
                }
                // While an ad is shown, its countdown owns the exit.
                if (activity.adDisplayed) {
                    return
                }
                val elapsedTime = System.currentTimeMillis() - activity.startTime
                // Wait out the rest of the first second since launch, if any
                val actualDelayTime = (1000 - elapsedTime)
                    .let { if (it < 0) null else it } ?: 0L
                Logger2.debug(SplashActivity::class.java, "preload data completely $elapsedTime $actualDelayTime")
                // Clears the 2 s TimeoutRunnable so that only the receiver's scheduled start
                // remains.
                activity.mainHandler.removeCallbacksAndMessages(null)
                activity.mainHandler.postDelayed(ReceiverMainRunnable(this), actualDelayTime)
            }
        }
    }

}
