/*
 * Creates the cover chooser from paths collected from the activity's video list, with the current
 * cover index preselected. ImagePanelListener receives the chosen cover and the dismissal.
 */
package com.iqiyi.pizza.edit.imagemovie

import com.iqiyi.pizza.edit.imagemovie.a.CoverChooseDialog

internal class EffectPanelFactory(internal val activity: ImageVideoEditActivity) : () -> CoverChooseDialog {

    override fun invoke(): CoverChooseDialog =
            CoverChooseDialog.newInstance(ImageVideoEditActivity.collectPathsOf(
                    activity,
                    ImageVideoEditActivity.getVideoListOf(activity)),
                    ImagePanelListener(this),
                    ImageVideoEditActivity.getSelectedCoverIndexOf(activity))

}
