/*
 * Runs the action on a click only when more than one second has passed since the last accepted
 * click. Clicks with a null view are ignored.
 */
package com.iqiyi.pizza.app.callback

import android.view.View

/**
 * Throttled click listener, to ignore quick repeated clicks.
 */
class ThrottledClickListener(private val action: () -> Unit): View.OnClickListener {

    private val intervalMillis = 1000  // Milliseconds

    private var lastClickTime: Long = 0


    override fun onClick(view: View?) {
        view?.let {
            if (System.currentTimeMillis() - lastClickTime > intervalMillis) {
                action.invoke()
                lastClickTime = System.currentTimeMillis()
            }
        }
    }

}
