/*
 * Applies a filter picked in the sheet. The activity's index, the player and the shared
 * EditDataObservable position change only when the index differs, so picking the same filter again
 * does nothing there. The draft is written on every pick unless the edit came from a co-shoot.
 */
package com.iqiyi.pizza.edit.imagemovie

import com.iqiyi.pizza.cache2.EditDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class FilterSelectLambda(private val owner: CameraPanelFactory) : (Int) -> Unit {

    override fun invoke(selected: Int) {
        if (ImageVideoEditActivity.getSelectedFilterIndexOf(owner.activity) != selected) {
            ImageVideoEditActivity.setSelectedFilterIndex(owner.activity, selected)
            ImageVideoEditActivity.getEditorPlayerOf(owner.activity).setRotation(selected)
            EditDataObservable.getInstance().position = selected
        }
        if (!ImageVideoEditActivity.isFromCoshootOf(owner.activity)) {
            VideoEditDraftManager.getInstance().setSelectedFilterIndex(owner.activity, selected)
        }
    }

}
