/*
 * Shows feed covers in a RecyclerView, always adding one footer row after the last counted feed.
 * Item rows are filled only through the caller's init callback, while the footer shows the
 * load-more state held in loadMoreStatus. changeLoadMoreStatus updates that state and rebinds just
 * the last position. A trailing feed with id -1 is not counted as a row, and hasMore turns false
 * only after LOAD_NOTHING_MORE.
 */
package com.iqiyi.pizza.player.common

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.visibleOrGone

/**
 * Adapter to show a feed's cover, with a load-more footer.
 */
class FeedCoverAdapter(
        val layoutRId: Int,
        var currentFeeds: List<Feed>,
        var init: ((View, Feed, Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts as LOADING_MORE, so the footer shows the loading animation on its first bind until
     * the caller reports another status.
     */
    private var loadMoreStatus = LOADING_MORE
    private var hasMore = true

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FOOTER = 1

        const val LOAD_FINISH = 0

        const val LOADING_MORE = 1

        const val LOAD_FAILURE = 2

        const val LOAD_NOTHING_MORE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> ViewHolder(parent.inflate(layoutRId))
            else -> FooterHolder(parent.inflate(R.layout.feed_footer))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // With a null init the row stays exactly as inflated from layoutRId.
                init?.invoke(holder.itemView, currentFeeds[position], position)
            }
            is FooterHolder -> {
                // A footer at position 0 means no feed rows are counted, so the status is forced
                // to LOAD_FINISH and the footer is hidden; this stays until changeLoadMoreStatus
                // sets a new status.
                if (position == 0) {
                    loadMoreStatus = LOAD_FINISH
                }
                holder.bind(loadMoreStatus)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(loadMoreStatus: Int) {
            // Each state shows or hides the same footer views; the two end states stop the
            // animation and set the hint text from string resources.
            when (loadMoreStatus) {
                LOAD_FINISH -> {
                    itemView.visibleOrGone(false)
                }
                LOADING_MORE -> {
                    itemView.visibleOrGone(true)
                    itemView.findViewById<RoundImageView>(R.id.iv_footer).visibleOrGone(true)
                    itemView.findViewById<TextView>(R.id.tv_hint).visibleOrGone(false)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading).visibleOrGone(true)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading).playAnimation()
                }
                LOAD_FAILURE -> {
                    itemView.visibleOrGone(true)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading).cancelAnimation()
                    itemView.findViewById<TextView>(R.id.tv_hint).visibleOrGone(true)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading).visibleOrGone(false)
                    itemView.findViewById<RoundImageView>(R.id.iv_footer).visibleOrGone(false)
                    itemView.findViewById<TextView>(R.id.tv_hint).text = itemView.context.resources.getString(R.string.album_load_more_failure)

                }
                LOAD_NOTHING_MORE -> {
                    itemView.visibleOrGone(true)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading).cancelAnimation()
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading).visibleOrGone(false)
                    itemView.findViewById<RoundImageView>(R.id.iv_footer).visibleOrGone(false)
                    itemView.findViewById<TextView>(R.id.tv_hint).visibleOrGone(true)
                    itemView.findViewById<TextView>(R.id.tv_hint).text = itemView.context.resources.getString(R.string.footer_no_more)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer: with 3 counted feeds itemCount is 4, positions
        // 0–2 are items and 3 is the footer.
        return if (position + 1 == itemCount) TYPE_FOOTER else TYPE_ITEM
    }

    override fun getItemCount(): Int {
        // Example: feeds with ids [5, 7, -1] give count 2 and itemCount 3, so position 2 is the
        // footer and the -1 feed is never bound.
        val count = if (currentFeeds.isNotEmpty() && currentFeeds.last().id == -1L) {
            currentFeeds.size - 1
        } else {
            currentFeeds.size
        }
        return count + 1
    }

    fun changeLoadMoreStatus(status: Int) {
        loadMoreStatus = status
        // LOAD_FAILURE leaves hasMore true; only LOAD_NOTHING_MORE sets it false.
        hasMore = loadMoreStatus != LOAD_NOTHING_MORE
        notifyItemChanged(itemCount - 1)
    }

    fun hasMore() = hasMore

}
