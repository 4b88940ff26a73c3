/*
 * Runs after a draft save: it discards the stored edit data, then resets the activity's state; the
 * draft id is unused.
 */
package com.iqiyi.pizza.edit.imagemovie

import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class ConfirmLambda(private val owner: ShowConfirmLambda) : (String?) -> Unit {

    override fun invoke(draftId: String?) {
        VideoEditDraftManager.getInstance().discardEditData(owner.activity)
        ImageVideoEditActivity.resetState(owner.activity)
    }

}
