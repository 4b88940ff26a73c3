/*
 * Ticks the splash ad countdown once a second on the activity's handler. It updates the skip label
 * on each tick and opens the main screen when the count reaches zero, unless a tap has already
 * requested an exit.
 */
package com.iqiyi.pizza.splash

import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util2.Logger2
import kotlin.jvm.internal.Ref

class CountdownRunnable internal constructor(
    private val observer: AdImageObserver,
    private val secondsLeft: Ref.IntRef
) : Runnable {

    override fun run() {
        if (observer.activity.exitRequested) {
            return
        }
        // Clears everything queued on the handler, so only this countdown stays scheduled after
        // the repost.
        observer.activity.mainHandler.removeCallbacksAndMessages(null)
        // Example: starting from 3, the ticks show 2, 1 and 0, and the 0 tick opens the main
        // screen about 3 s after the image appeared. Starting from 0 shows -1 and opens it after 1
        // s.
        secondsLeft.element = secondsLeft.element - 1
        observer.activity.findViewById<TextView>(ViewIds.tv_skip).apply {
            text = observer.activity.getString(R.string.splash_skip_format, secondsLeft.element)
        }
        if (secondsLeft.element > 0 && !observer.activity.exitRequested) {
            observer.activity.mainHandler.postDelayed(this, 1000L)
        } else if (secondsLeft.element <= 0 && !observer.activity.exitRequested) {
            Logger2.debug(SplashActivity::class.java, "ad finish, step into main")
            observer.activity.startMainActivity()
        }
    }

}
