/*
 * Close callback that ignores the clip path it receives, discards the saved edit draft for the
 * activity, and then finishes the activity.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class FinishOnCloseAction(private val action: SaveVideoAction) : (String) -> Unit {
    override fun invoke(clipPath: String) {
        VideoEditDraftManager.getInstance().discardEditData(action.activity)
        action.activity.finish()
    }
}
