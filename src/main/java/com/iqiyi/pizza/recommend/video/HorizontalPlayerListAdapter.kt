/*
 * Pages horizontally through a starting feed followed by its similar feeds, with the starting feed
 * at position 0 when present. getViewType reads the feed at each position and sends placeholder
 * ids to a loading or transparent holder. Real feeds get a player holder that receives the action
 * callbacks, and all holders share the pager helper through weak references. Refreshing or
 * resetting briefly switches getItemPosition to POSITION_NONE around notifyDataSetChanged, so the
 * pager rebuilds its pages, then restores POSITION_UNCHANGED.
 */
package com.iqiyi.pizza.recommend.video

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewHolder
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewPool
import com.iqiyi.pizza.app.view.recyclerpager.RecyclerPagerAdapter
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.recommend.video.helper.PlayerPagerHelper
import com.iqiyi.pizza.recommend.video.viewholder.PlayerPagerViewHolder
import com.iqiyi.pizza.recommend.video.viewholder.SimilarLoadViewHolder
import com.iqiyi.pizza.recommend.video.viewholder.TransparentViewHolder
import com.iqiyi.pizza.utils.debug
import java.lang.ref.WeakReference

class HorizontalPlayerListAdapter(initFeed: Feed?,
                                  similarFeeds: List<Feed>?,
                                  private val feedActionRef: WeakReference<FeedAction>,
                                  private val pagerHelperRef: WeakReference<PlayerPagerHelper>,
                                  viewPool: PagerViewPool) : RecyclerPagerAdapter(viewPool) {
    companion object {
        const val TYPE_VIDEO_ITEM = 1
        const val TYPE_LOADING_VIEW = 2
        const val TYPE_TRANSPARENT = 3
    }

    /**
     * Every holder bind receives this alongside the page position. It starts at -1, reset returns
     * it to -1, and only outside code changes it.
     */
    var vPosition = -1

    var initFeed = initFeed
    var similarFeeds = similarFeeds

    /**
     * This is returned for every page by getItemPosition. POSITION_UNCHANGED keeps existing pages,
     * while POSITION_NONE makes the pager treat each one as gone.
     */
    private var itemPositionMode: Int

    init {

        itemPositionMode = PagerAdapter.POSITION_UNCHANGED
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder = when (viewType) {
        TYPE_LOADING_VIEW -> createSimilarLoadViewHolder(parent)
        TYPE_TRANSPARENT -> createTransparentViewHolder(parent)
        else -> createPlayerViewHolder(parent)
    }

    /**
     * Each branch stores the current count under tag_item_count on the item view before binding.
     */
    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        when(holder) {
            is SimilarLoadViewHolder -> {
                holder.itemView.setTag(R.id.tag_item_count, count)
                holder.bindData(vPosition, position)
            }
            is TransparentViewHolder -> {
                holder.itemView.setTag(R.id.tag_item_count, count)
                holder.bindData(vPosition, position)
            }
            is PlayerPagerViewHolder -> {
                // A position past count yields null and leaves the player holder unbound.
                val itemData = getItemData(position)
                itemData?.let {
                    holder.itemView.setTag(R.id.tag_item_count, count)
                    holder.bindData(vPosition, position, itemData)
                }
            }
        }
    }

    private fun createSimilarLoadViewHolder(parent: ViewGroup): SimilarLoadViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_similar_loading, parent, false)
        return SimilarLoadViewHolder(itemView, pagerHelperRef)
    }

    private fun createTransparentViewHolder(parent: ViewGroup): TransparentViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_transparent, parent, false)
        return TransparentViewHolder(itemView, pagerHelperRef)
    }

    private fun createPlayerViewHolder(parent: ViewGroup): PlayerPagerViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_player, parent, false)
        return PlayerPagerViewHolder(itemView, feedActionRef, pagerHelperRef)
    }

    /**
     * Ids -1 and -2 mark placeholder feeds. A null feed for an out-of-range position falls through
     * to TYPE_VIDEO_ITEM.
     */
    override fun getViewType(position: Int): Int {
        val itemData = getItemData(position)
        itemData?.let {
            // placeholder feed for the loading view
            if (itemData.id == -1L) {
                return TYPE_LOADING_VIEW
            }
        }
        itemData?.let {
            // placeholder feed for the transparent item
            if (itemData.id == -2L) {
                return TYPE_TRANSPARENT
            }
        }
        return TYPE_VIDEO_ITEM
    }

    /**
     * An initFeed with three similar feeds gives count 4, while no initFeed and null similarFeeds
     * give 0.
     */
    override fun getCount(): Int = (initFeed?.run { 1 } ?: 0) + (similarFeeds?.size ?: 0)

    override fun getItemPosition(`object`: Any): Int = itemPositionMode

    /**
     * With initFeed, position p > 0 reads similarFeeds[p - 1], so position 2 reads similarFeeds[1];
     * without it, position p reads similarFeeds[p]. The !! cannot
     * throw: with similarFeeds null, count is at most 1, so any position above 0 is already
     * rejected.
     */
    fun getItemData(position: Int): Feed? = if (position < 0 || position > count - 1) null
        else if (initFeed != null && position == 0) initFeed
        else similarFeeds!![position - (initFeed?.run { 1 } ?: 0)]

    fun onSimilarFeedsRefreshed() {
        debug(javaClass, "onSimilarFeedsRefreshed  vPosition: $vPosition")
        itemPositionMode = PagerAdapter.POSITION_NONE
        // The pager consults getItemPosition during this call while POSITION_NONE is set, so every
        // page is rebuilt from the refreshed list. Restoring POSITION_UNCHANGED afterwards keeps
        // later ordinary notifications from rebuilding pages.
        notifyDataSetChanged()
        itemPositionMode = PagerAdapter.POSITION_UNCHANGED
    }

    fun reset() {
        initFeed = null
        similarFeeds = null
        itemPositionMode = PagerAdapter.POSITION_NONE
        // With both sources null the count drops to 0, so every page is removed.
        notifyDataSetChanged()
        itemPositionMode = PagerAdapter.POSITION_UNCHANGED
        vPosition = -1
    }
}
