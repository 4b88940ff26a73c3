/*
 * Swaps the collect icon between the collected and uncollected images as the collect state
 * changes.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.iqiyi.pizza.R

internal class CollectStateObserver(val activity: MusicRefActivity) : Observer<Boolean?> {

    override fun onChanged(collect: Boolean?) {
        // A null state returns early, so whichever image was last set stays shown.
        collect ?: return
        activity.findViewById<ImageView>(R.id.iv_music_collect).setImageResource(
                if (collect) {
                    R.mipmap.ic_music_ref_collected
                } else {
                    R.mipmap.ic_music_ref_collect
                })
    }
}
