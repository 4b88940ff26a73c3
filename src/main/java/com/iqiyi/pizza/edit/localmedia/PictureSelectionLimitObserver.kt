/*
 * Reacts to pictureSelectionResult. An ERROR, posted when the 12-item quota is reached, shows a
 * toast if the fragment still has a context. Any other non-null result redraws each adapter
 * position in its data, such as a deselected item and every item whose pick number shifted.
 */
package com.iqiyi.pizza.edit.localmedia

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2

internal class PictureSelectionLimitObserver(private val fragment: LocalMediaFragment) : Observer<Resource<List<Int>>> {

    /**
     * It never checks tabUsage, so it acts whichever tab is showing.
     */
    override fun onChanged(t: Resource<List<Int>>?) {
        if (t?.status == Status.ERROR) {
            Logger2.debug(fragment.javaClass, "cannot select more pictures")
            // Do not allow picking more pictures
            fragment.context?.let { ctx ->
                AndroidUtils.showToastWithGravity(
                    ctx,
                    fragment.getString(R.string.local_select_media_no_more_picture)
                )
            }
        } else if (t != null) {
            t.data?.let { pictures ->
                Logger2.debug(fragment.javaClass, "select video changed: $pictures")
                pictures.forEach { pictureIndex ->
                    fragment.loadMoreAdapter.notifyItemChanged(pictureIndex)
                }
            }
        }
    }
}
