/*
 * Runs action on a click only if more than 1000 ms have passed since the last accepted click, and
 * ignores clicks with a null view.
 */
package com.iqiyi.pizza.app.listener

import android.view.View

class NoDoubleClickListener(private val action: () -> Unit) : View.OnClickListener {

    private var lastClickTime = 0L

    private val intervalMillis = 1000

    override fun onClick(view: View?) {
        if (view != null && System.currentTimeMillis() - lastClickTime > intervalMillis) {
            action()
            // The time is taken after action returns, so a slow action pushes the next allowed
            // click further out.
            lastClickTime = System.currentTimeMillis()
        }
    }

}
