/*
 * Fills a RecyclerView with at least four rows. The first rows show the given CoRecordItem entries
 * through the init callback, and any slots left up to four use an empty placeholder layout. The
 * view type decides which layout onCreateViewHolder inflates, and onBindViewHolder calls init only
 * for real entries, so placeholders are never bound.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.edit.corecord.data.CoRecordItem
import com.iqiyi.pizza.following.FeedViewHolder
import com.iqiyi.pizza.util.inflate2

internal class CoRecordAdapter(private var videoList: List<CoRecordItem>,
                               private val init: (View, CoRecordItem, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val MAX_SHOW_LENGTH = 4
    }

    /**
     * With two items the count is max(2, 4) = 4, so two rows are filled and two are placeholders;
     * with six items all six show and no placeholder is added.
     */
    override fun getItemCount() = Math.max(videoList.size, MAX_SHOW_LENGTH)

    /**
     * Type 0 marks a real entry and type 1 a padding slot past the end of videoList.
     */
    override fun getItemViewType(position: Int) =
            if (position < videoList.size) {
                0
            } else {
                1
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < videoList.size) {
            init(holder.itemView, videoList[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                1 -> {
                    FeedViewHolder(parent.inflate2(R.layout.item_co_record_video_empty))
                }
                0 -> {
                    FeedViewHolder(parent.inflate2(R.layout.item_co_record_video))
                }
                else -> {
                    FeedViewHolder(parent.inflate2(R.layout.item_co_record_video))
                }
            }

}
