/*
 * Receives the splash ad drawable from the controller's LiveData. If no advert exists, a bitmap
 * drawable's bitmap is recycled and the drawable is discarded. Otherwise it shows the image and
 * the skip label and starts a once-per-second CountdownRunnable. The runnable shares the
 * secondsLeft box with this method and decrements it.
 */
package com.iqiyi.pizza.splash

import android.arch.lifecycle.Observer
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import kotlin.jvm.internal.Ref

internal class AdImageObserver(internal val activity: SplashActivity) : Observer<Drawable> {

    override fun onChanged(drawable: Drawable?) {
        if (activity.viewController.advert == null) {
            if (drawable is BitmapDrawable) {
                runCatching {
                    // Recycle failures are logged and swallowed, so the observer returns normally.
                    drawable.bitmap.recycle()
                }.exceptionOrNull()?.let {
                    Logger2.error(SplashActivity::class.java, "runSafe", it)
                }
            }
            return
        }
        // Once adDisplayed is set, DataReadyReceiver ignores HOME_DATA_READY, and the countdown
        // decides when the main screen opens.
        activity.adDisplayed = true
        // Cancels the pending TimeoutRunnable and any earlier delayed work.
        activity.mainHandler.removeCallbacksAndMessages(null)
        activity.findViewById<ImageView>(ViewIds.iv_splash_ad)
            .also {
                it.setImageDrawable(drawable)
                it.setVisibleOrInvisible(true)
            }
        // A mutable box lets CountdownRunnable decrement the count that is shown here; a null
        // advert or null seconds starts the count at 0.
        val secondsLeft = Ref.IntRef().apply {
            element = activity.viewController.advert?.seconds ?: 0
        }
        activity.findViewById<TextView>(ViewIds.tv_skip)
            .also {
                it.text = activity.getString(R.string.splash_skip_format, secondsLeft.element)
                it.setVisibleOrInvisible(true)
            }
        activity.mainHandler.postDelayed(CountdownRunnable(this, secondsLeft), 1000L)
    }

}
