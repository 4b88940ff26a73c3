/*
 * Saves a draft, and once the save callback fires, ConfirmLambda discards the edit data and resets
 * the activity.
 */
package com.iqiyi.pizza.edit.imagemovie

import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class ShowConfirmLambda(internal val activity: ImageVideoEditActivity) : () -> Unit {

    override fun invoke() {
        VideoEditDraftManager.getInstance().saveDraftWithCallback(activity, ConfirmLambda(this))
    }

}
