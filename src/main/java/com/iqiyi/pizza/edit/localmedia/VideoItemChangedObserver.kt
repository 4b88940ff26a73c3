/*
 * Redraws the video row at the posted position, but only while tab 0 is showing and only for a
 * non-null position inside the video list.
 */
package com.iqiyi.pizza.edit.localmedia

import android.arch.lifecycle.Observer

internal class VideoItemChangedObserver(private val fragment: LocalMediaFragment) : Observer<Int> {

    override fun onChanged(t: Int?) {
        if (fragment.tabUsage != 0) {
            // Invisible, ignore
            return
        }
        if (t != null && fragment.viewController.getMediaList(0).size > t) {
            fragment.loadMoreAdapter.notifyItemChanged(t)
        }
    }
}
