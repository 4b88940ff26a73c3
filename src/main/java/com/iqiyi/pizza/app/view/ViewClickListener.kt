package com.iqiyi.pizza.app.view

import android.view.View

/**
 * Common view click listener.
 *
 * @param callback Callback on clicked.
 */
class ViewClickListener(private val callback: ((View) -> Unit)?) : View.OnClickListener {
    /**
     * Passes the clicked view straight through; a null callback ignores clicks.
     */
    override fun onClick(v: View) {
        callback?.invoke(v)
    }
}
