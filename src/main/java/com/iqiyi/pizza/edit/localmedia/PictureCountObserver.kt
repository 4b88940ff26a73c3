/*
 * Forwards each non-null picture-count change to the activity as tab 1's count and ignores null
 * values.
 */
package com.iqiyi.pizza.edit.localmedia

import android.arch.lifecycle.Observer

class PictureCountObserver(private val activity: SelectLocalMediaActivity) : Observer<Int> {

    override fun onChanged(t: Int?) {
        if (t != null) {
            SelectLocalMediaActivity.onCountChanged(activity, 1, t)
        }
    }
}
