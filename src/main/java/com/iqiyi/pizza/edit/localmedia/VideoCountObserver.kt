/*
 * Forwards each non-null video-count change to the activity as tab 0's count and ignores null
 * values.
 */
package com.iqiyi.pizza.edit.localmedia

import android.arch.lifecycle.Observer

class VideoCountObserver(private val activity: SelectLocalMediaActivity) : Observer<Int> {

    override fun onChanged(t: Int?) {
        if (t != null) {
            SelectLocalMediaActivity.onCountChanged(activity, 0, t)
        }
    }
}
