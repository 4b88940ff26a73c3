/*
 * Shows a list of feeds followed by one footer row whose look follows a load-more state. Feed rows
 * use the given layout and are bound entirely by the caller's callback. The adapter draws the
 * footer itself from footerState, which callers change through setFooterState. Binding resets
 * footerState to hidden whenever no feeds are shown.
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
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.setVisibleOrGone

class FeedListAdapter2(
        private val layoutRes: Int,
        currentFeeds: MutableList<Feed>,
        private var onItemBound: ((view: View, feed: Feed, position: Int) -> Unit)?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * This is the caller's list object, not a copy, so adds and clears made elsewhere change the
     * count and positions here.
     */
    private var feeds: MutableList<Feed> = currentFeeds
    // footer states: 0 hidden, 1 loading, 2 load failed, 3 no more items
    private var footerState = 1
    /**
     * Becomes false only for state 3.
     */
    private var footerEnabled = true

    /**
     * Redraws only the footer row. For example, 4 shown feeds give itemCount 5, so position 4 is
     * notified.
     */
    fun setFooterState(state: Int) {
        footerState = state
        footerEnabled = footerState != 3
        notifyItemChanged(itemCount - 1)
    }

    /**
     * A trailing feed with id -1 is left out, then one row is added for the footer. For example, 6
     * feeds ending in id -1 give 5 shown plus the footer, so 6. An empty list gives 1, the footer
     * alone.
     */
    override fun getItemCount(): Int {
        var count = feeds.size
        if (count > 0) {
            if (feeds.last().id == -1L) {
                count--
            }
        }
        return 1 + count
    }

    // the last position holds the footer (type 1), all others are feeds (type 0)
    override fun getItemViewType(position: Int): Int {
        return if (position + 1 != itemCount) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FeedViewHolder -> {
                // Feed positions always fall inside the list, since the footer takes the last
                // position and any dropped id -1 feed sits past it.
                onItemBound?.invoke(holder.itemView, feeds[position], position)
            }
            is FooterViewHolder -> {
                // A footer at position 0 means no feeds are shown, so it is hidden. This
                // overwrites footerState until setFooterState is called again.
                if (position == 0) {
                    footerState = 0
                }
                holder.bindState(footerState)
            }
        }
    }

    /**
     * Any type other than 0 gets the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) FeedViewHolder(
                parent.inflate2(layoutRes)) else FooterViewHolder(
                parent.inflate2(R.layout.feed_footer))
    }

    class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each state sets the visibility of every view it uses, because a recycled footer keeps
         * what the last bind left. Values outside 0 to 3 change nothing.
         */
        fun bindState(state: Int) {
            when (state) {
                1 -> {
                    itemView.setVisibleOrGone(true)
                    itemView.findViewById<RoundImageView>(R.id.iv_footer).setVisibleOrGone(true)
                    itemView.findViewById<TextView>(R.id.tv_hint).setVisibleOrGone(false)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading)
                            .setVisibleOrGone(true)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading)
                            .playAnimation()
                }
                // Failure stops the animation before hiding it and shows the load-failure text.
                2 -> {
                    itemView.setVisibleOrGone(true)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading)
                            .cancelAnimation()
                    itemView.findViewById<TextView>(R.id.tv_hint).setVisibleOrGone(true)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading)
                            .setVisibleOrGone(false)
                    itemView.findViewById<RoundImageView>(R.id.iv_footer).setVisibleOrGone(false)
                    itemView.findViewById<TextView>(R.id.tv_hint).text =
                            itemView.context.resources.getString(
                                    R.string.album_load_more_failure)
                }
                0 -> {
                    itemView.setVisibleOrGone(false)
                }
                // Same views as failure, but with the no-more text.
                3 -> {
                    itemView.setVisibleOrGone(true)
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading)
                            .cancelAnimation()
                    itemView.findViewById<LottieAnimationView>(R.id.lav_load_more_loading)
                            .setVisibleOrGone(false)
                    itemView.findViewById<RoundImageView>(R.id.iv_footer).setVisibleOrGone(false)
                    itemView.findViewById<TextView>(R.id.tv_hint).setVisibleOrGone(true)
                    itemView.findViewById<TextView>(R.id.tv_hint).text =
                            itemView.context.resources.getString(
                                    R.string.footer_no_more)
                }
            }
        }

    }
}
