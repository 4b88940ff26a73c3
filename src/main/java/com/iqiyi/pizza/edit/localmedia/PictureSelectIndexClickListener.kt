/*
 * Toggles a picture's selection from its selection index label after the fragment's aspect check.
 * A too-tall or too-wide picture gets the size-unsupported toast instead.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.showToastWithGravity

internal class PictureSelectIndexClickListener(private val item: VideoEditModel,
                                               private val binder: MediaItemBinder,
                                               private val itemView: View,
                                               private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Applies the same rule as the icon listener, so tapping either target on a rejected
        // picture gives the same result.
        if (!binder.fragment.isAspectSupported(item)) {
            binder.fragment.context?.let {
                it.showToastWithGravity(binder.fragment.getString(R.string.local_select_picture_size_unsupported))
            }
        } else
            binder.fragment.viewController.toggleSelection(binder.fragment.tabUsage, position)
    }
}
