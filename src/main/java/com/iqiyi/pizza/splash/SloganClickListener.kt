/*
 * Installed only in debug builds. It cancels queued timeout work and sets sloganClicked so that
 * HOME_DATA_READY is ignored, and then calls ActivityCallbackHolder.
 */
package com.iqiyi.pizza.splash

import android.view.View
import com.iqiyi.pizza.activity.callback.ActivityCallbackHolder

internal class SloganClickListener(private val activity: SplashActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.mainHandler.removeCallbacksAndMessages(null)
        activity.sloganClicked = true
        ActivityCallbackHolder.onActivityCreated(activity)
    }
}
