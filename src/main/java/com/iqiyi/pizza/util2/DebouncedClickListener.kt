/*
 * Click listener that drops clicks flagged by isRapidClick and passes the rest to
 * onDebouncedClick; onClick is final.
 */
package com.iqiyi.pizza.util2

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {
    final override fun onClick(v: View?) {
        if (isRapidClick()) {
            return
        } else {
            onDebouncedClick(v)
        }
    }

    /**
     * 点击回调
     */
    abstract fun onDebouncedClick(v: View?)
}
