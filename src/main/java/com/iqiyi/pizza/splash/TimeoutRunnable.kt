/*
 * Opens the main screen when nothing else has done so within the 2 s posted in onCreate.
 */
package com.iqiyi.pizza.splash

import com.iqiyi.pizza.util2.Logger2

/**
 * description： 当计时达到预设时间上限时执行
 */

internal class TimeoutRunnable(private val activity: SplashActivity) : Runnable {
    /**
     * When showCount is 2, the timeout does nothing and the screen stays open; otherwise it clears
     * pending work and opens the main screen.
     */
    override fun run() {
        if (activity.viewController.showCount == 2) {
            return
        }
        Logger2.debug(SplashActivity::class.java, "take long time, step into main")
        activity.mainHandler.removeCallbacksAndMessages(null)
        activity.startMainActivity()
    }
}
