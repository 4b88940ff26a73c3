/*
 * When invoked, discards the video edit draft data held by VideoEditDraftManager for the activity.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class ActivityEditAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        VideoEditDraftManager.getInstance().discardEditData(activity)
    }
}
