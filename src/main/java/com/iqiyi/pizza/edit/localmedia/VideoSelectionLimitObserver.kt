/*
 * Reacts to videoSelectionResult. An ERROR, posted when the 12-item quota is reached, shows a
 * toast while the fragment has a context. Any other non-null result redraws every adapter position
 * in its data. It acts whichever tab is showing, since it never checks tabUsage.
 */
package com.iqiyi.pizza.edit.localmedia

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2

internal class VideoSelectionLimitObserver(private val fragment: LocalMediaFragment) : Observer<Resource<List<Int>>> {

    override fun onChanged(t: Resource<List<Int>>?) {
        if (t?.status == Status.ERROR) {
            Logger2.debug(fragment.javaClass, "cannot select more videos")
            // Do not allow picking more videos
            fragment.context?.let { ctx ->
                AndroidUtils.showToastWithGravity(
                    ctx,
                    fragment.getString(R.string.local_select_media_no_more_video)
                )
            }
        } else if (t != null) {
            t.data?.let { videos ->
                Logger2.debug(fragment.javaClass, "select video changed: $videos")
                videos.forEach { videoIndex ->
                    fragment.loadMoreAdapter.notifyItemChanged(videoIndex)
                }
            }
        }
    }
}
