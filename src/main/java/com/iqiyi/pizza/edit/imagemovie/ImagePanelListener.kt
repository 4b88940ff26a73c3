/*
 * Receives cover chooser events. A selection stores the index in the activity and, unless the edit
 * came from a co-shoot, also in the draft, read back from the activity. Dismissal sets the view
 * model state to 0, which LoadingStateObserver treats as showing the controls.
 */
package com.iqiyi.pizza.edit.imagemovie

import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.edit.imagemovie.a.CoverSelectionListener

internal class ImagePanelListener(private val panelFactory: EffectPanelFactory) : CoverSelectionListener {

    override fun onCoverSelected(index: Int) {
        ImageVideoEditActivity.setSelectedCoverIndex(panelFactory.activity, index)
        if (!ImageVideoEditActivity.isFromCoshootOf(panelFactory.activity)) {
            VideoEditDraftManager.getInstance().setSelectedCoverIndex(panelFactory.activity, ImageVideoEditActivity.getSelectedCoverIndexOf(panelFactory.activity))
        }
    }

    override fun onDismiss() {
        ImageVideoEditActivity.getViewModelOf(panelFactory.activity).stateLiveData.value = 0
    }

}
