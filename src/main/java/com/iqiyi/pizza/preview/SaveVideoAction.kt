/*
 * Saves the activity's edit draft, passing a FinishOnCloseAction built around this action as the
 * callback.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class SaveVideoAction(internal val activity: EditPreviewActivity) : () -> Unit {

    override fun invoke() {
        VideoEditDraftManager
                .getInstance()
                .saveDraftWithCallback(activity, FinishOnCloseAction(this))
    }

}
