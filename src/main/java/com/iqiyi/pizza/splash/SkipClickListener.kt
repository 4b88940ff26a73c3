/*
 * Leaves the ad at once: sets exitRequested, clears queued countdown and timeout work, and opens
 * the main screen.
 */
package com.iqiyi.pizza.splash

import android.view.View
import com.iqiyi.pizza.util2.Logger2

internal class SkipClickListener(private val activity: SplashActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.exitRequested = true
        activity.mainHandler.removeCallbacksAndMessages(null)
        Logger2.debug(SplashActivity::class.java, "skip ad, step into main")
        activity.startMainActivity()
    }
}
