/*
 * Pager adapter that shows one player page per recommended feed, all of a single view type. Each
 * bound page view is tagged with its index. A temporary position mapper, installed around
 * notifyDataSetChanged, then decides which pages the ViewPager keeps and which it recreates. The
 * player controller's reload flag can trigger the same refresh lazily from getCount.
 */
package com.iqiyi.pizza.recommend.video

import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.a.ItemHolder
import com.iqiyi.pizza.app.view.a.PagerHolderAdapter
import com.iqiyi.pizza.app.view.a.ViewHolderPool
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.recommend.video.player.PlayerCallback
import com.iqiyi.pizza.recommend.video.viewholder.FeedPlayerViewHolder
import java.lang.ref.WeakReference

class RecommendPagerAdapter(private val recommendFeeds: List<Feed>,
                            private val playerViewPool: ViewHolderPool,
                            private val feedActionRef: WeakReference<RecommendPlayerListener>,
                            private val pagerHelperRef: WeakReference<PlayerCallback>,
                            private val player: RecommendPlayerViewController?)
    : PagerHolderAdapter(playerViewPool) {

    companion object {

        const val VIEW_TYPE_PLAYER = 0
    }

    /**
     * Set only inside the refresh methods; while null, getItemPosition defers to the superclass.
     */
    private var itemPositionFunc: ((Int) -> Int)? = null

    /**
     * Captured from the parent in createViewHolder; until then, selectPage does nothing.
     */
    private var viewPager: ViewPager? = null

    private var pendingPosition: Int = 0

    private var needsRefresh = false

    private var selectedPosition = -1

    // Forces every page to be recreated
    fun refreshAll() {
        // The ViewPager queries getItemPosition synchronously while notifyDataSetChanged runs, so
        // the mapper has to be installed before the call and cleared after it.
        synchronized(this) {
            itemPositionFunc = InvalidPositionMapper
            // Clearing the reload flag first stops getCount, which is called during the
            // notification, from starting a second, nested refresh.
            player?.setNeedsReload(false)
            notifyDataSetChanged()
            itemPositionFunc = null
        }
    }

    fun getFeedAt(position: Int): Feed? {
        // Returns null for any index outside 0 until size; reading count also runs the reload
        // check in getCount.
        return if (position in 0..(count - 1)) recommendFeeds[position] else null
    }

    fun refreshFromPosition(position: Int) {
        synchronized(this) {
            // For example, position 2 keeps the pages tagged 0 and 1 and recreates the pages at 2
            // and later.
            itemPositionFunc = ItemPositionMapper(this, position)
            player?.setNeedsReload(false)
            notifyDataSetChanged()
            itemPositionFunc = null
        }
    }

    fun selectPage(pager: Int) {
        viewPager?.setCurrentItem(pager, true)
    }

    fun setPendingPosition(position: Int) {
        pendingPosition = position
        needsRefresh = false
    }

    override fun getItemPosition(obj: Any): Int {
        if (obj is View) {
            // The tag is the index written in bindViewHolder; untagged views and non-View objects
            // fall back to the superclass.
            val index = obj.getTag(R.id.tag_item_count)
            if (index is Int) {
                // When no mapper is active, the superclass decides.
                itemPositionFunc?.invoke(index)?.let { return it } ?: return super.getItemPosition(obj)
            } else {
                return super.getItemPosition(obj)
            }
        } else {
            return super.getItemPosition(obj)
        }
    }

    override fun getCount(): Int {
        // The flag is cleared before notifying, so the getCount calls made during that refresh do
        // not loop.
        if (player?.isNeedsReload == true) {
            player.setNeedsReload(false)
            notifyDataSetChanged()
        }
        return recommendFeeds.size
    }

    override fun getViewType(pager: Int): Int {
        return VIEW_TYPE_PLAYER
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        (parent as? ViewPager)?.let { viewPager = it }
        return createPlayerHolder(parent)
    }

    override fun bindViewHolder(holder: ItemHolder, position: Int) {
        when (holder) {
            is FeedPlayerViewHolder -> {
                getFeedAt(position)?.let {
                    // A page is tagged only when a feed exists at its position, so an out-of-range
                    // position leaves the view untagged and unbound.
                    holder.itemView.setTag(R.id.tag_item_count, position)
                    holder.bindData(position, 0, it)
                }
            }
        }
    }

    private fun createPlayerHolder(parent: ViewGroup): FeedPlayerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_player, parent, false)
        return FeedPlayerViewHolder(view, feedActionRef, pagerHelperRef)
    }
}
