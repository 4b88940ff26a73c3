/*
 * Observes an episode index and toggles that episode's selection, then refreshes only its adapter
 * row. It labels tv_delete with the cancel string when no episode remains selected and with the
 * confirm string otherwise.
 */
package com.iqiyi.pizza.scene

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class DeleteTextObserver(private val activity: ProtoPreviewActivity) : Observer<Int> {

    override fun onChanged(integer: Int?) {
        // A null index is ignored, and an index outside episodes throws before any UI changes.
        integer?.let {
            activity.episodes[it].apply {
                isSelected = !isSelected
            }
            activity.episodeAdapter?.notifyItemChanged(it)
            activity.findViewById<TextView>(ViewIds.tv_delete).let { textView ->
                textView.text = activity.resources.getString(
                    if (activity.episodes.all { !it.isSelected }) R.string.proto_episode_delete_cancel else R.string.proto_episode_delete_confirm)
            }
        }
    }
}
