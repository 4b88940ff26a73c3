/*
 * Discards the saved edit data and resets the activity, like ConfirmLambda but without saving a
 * draft first.
 */
package com.iqiyi.pizza.edit.imagemovie

import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class ResetAndReportLambda(private val activity: ImageVideoEditActivity) : () -> Unit {

    override fun invoke() {
        VideoEditDraftManager.getInstance().discardEditData(activity)
        ImageVideoEditActivity.resetState(activity)
    }

}
