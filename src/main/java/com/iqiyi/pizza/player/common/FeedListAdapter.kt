/*
 * Pages a feed list for a vertical pager: any feed whose id is -1 gets a recommendation-page
 * holder, and every other feed gets a video player holder. The list is kept by reference, so
 * changes the view model makes appear only after notifyDataSetChanged. feedListDirty on the view
 * model marks changes still waiting, and every refresh path here clears it. A full refresh briefly
 * makes getItemPosition return POSITION_NONE, so the pager drops and rebinds all pages, and then
 * puts back POSITION_UNCHANGED for ordinary updates.
 */
package com.iqiyi.pizza.player.common

import android.support.constraint.ConstraintLayout
import android.support.constraint.Guideline
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.a.ItemHolder
import com.iqiyi.pizza.app.view.a.PagerHolderAdapter
import com.iqiyi.pizza.app.view.a.ViewHolderPool
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.player.common.viewholder.NextAlbumViewHolder
import com.iqiyi.pizza.player.common.viewholder.PlayerFeedViewHolder
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util2.Logger2
import java.lang.ref.WeakReference

class FeedListAdapter(
    private val feeds: List<Feed>,
    private val playerViewControllerRef: WeakReference<PlayerView3>,
    private val fragmentManager: FragmentManager,
    viewPool: ViewHolderPool,
    private val playerController: PlayerFeedViewModel?
) : PagerHolderAdapter(viewPool) {
    /**
     * Bound into the recommendation holder; that holder stays unbound while this is null.
     */
    private var album : Album? = null
    /**
     * When non-null, it is passed to the recommendation holder's onAlbumChanged after binding.
     */
    private var recommendAlbum : Album? = null

    companion object {
        const val VIEW_TYPE_VIDEO = 1
        const val VIEW_TYPE_NEXT_RECOMMEND = 2
    }

    fun setAlbum(album: Album?) {
        this.album = album
    }

    fun setRecommendAlbum(album: Album?) {
        this.recommendAlbum = album
    }

    fun onFeedsRefreshed() {
        Logger2.debug(FeedListAdapter::class.java, "onFeedsRefreshed ${Thread.currentThread()}")
        // With POSITION_NONE the pager treats every current page as gone during this notify, so
        // holders are rebuilt and bound again.
        this.itemPositionOverride = POSITION_NONE
        // Cleared before notifying, so the getCount call made during the notify does not start a
        // second, nested notify.
        playerController?.feedListDirty = false
        notifyDataSetChanged()
        this.itemPositionOverride = POSITION_UNCHANGED
    }

    override fun getCount(): Int {
        // Flushes pending changes lazily. When a callback has appended feeds and set the flag, the
        // first count query clears it and notifies; the flag is cleared first so the notify's own
        // getCount does not repeat this.
        if (playerController != null && playerController.feedListDirty) {
            playerController.feedListDirty = false
            notifyDataSetChanged()
        }
        return feeds.size
    }

    /**
     * Returns the same override for every page; it is POSITION_NONE only inside a full refresh.
     */
    override fun getItemPosition(`object`: Any): Int = itemPositionOverride

    private var itemPositionOverride = POSITION_UNCHANGED

    /**
     * Does the same as onFeedsRefreshed, without logging.
     */
    fun refreshFeeds() {
        this.itemPositionOverride = POSITION_NONE
        playerController?.feedListDirty = false
        notifyDataSetChanged()
        this.itemPositionOverride = POSITION_UNCHANGED
    }

    fun onFeedsLoadMore() {
        Logger2.debug(FeedListAdapter::class.java, "onFeedsLoadMore ${Thread.currentThread()}")
        // Positions stay unchanged here, so existing pages are kept and only the appended ones are
        // added.
        playerController?.feedListDirty = false
        notifyDataSetChanged()
    }

    fun getFeed(position: Int): Feed? {
        // count goes through getCount and may notify. With 3 feeds, positions 0 to 2 return a
        // feed, and 3 or -1 return null.
        if (position in 0 .. (count - 1)) {
            return feeds[position]
        }
        return null
    }

    override fun getViewType(position: Int): Int {
        val feed = getFeed(position)
        // An out-of-range position gives a null id, not -1, so it falls through to the video type.
        if (feed?.id == -1L) {
            return VIEW_TYPE_NEXT_RECOMMEND
        }
        return VIEW_TYPE_VIDEO
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return when (viewType) {
            VIEW_TYPE_NEXT_RECOMMEND -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_next_recommend, parent, false
                )
                itemView.isClickable = true
                itemView.isFocusable = true

                // Moves the close button down by the status bar height so it is not drawn under
                // the bar.
                val lp = itemView.findViewById<ImageButton>(ViewIds.ib_player_close).layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = AndroidUtils.getStatusBarHeight(AppContext.sharedInstance)
                itemView.findViewById<ImageButton>(ViewIds.ib_player_close).layoutParams = lp
                NextAlbumViewHolder(itemView, playerViewControllerRef)
            }
            else -> PlayerFeedViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.layout_video_feed_player, parent, false
            ).apply {
                val statusBarHeight = AndroidUtils.getStatusBarHeight(AppContext.sharedInstance)
                findViewById<Guideline>(ViewIds.gl_status_bottom).setGuidelineBegin(statusBarHeight)
                // For example, a 72 px status bar at density 3 puts gl_top at 72 + 156 = 228 px.
                val top = statusBarHeight + 52.dpToPxInt()
                findViewById<Guideline>(ViewIds.gl_top).setGuidelineBegin(top)
            }, playerViewControllerRef)
        }
    }

    override fun bindViewHolder(holder: ItemHolder, position: Int) {
        // Each bound view carries the current item count and its own position as tags.
        holder.itemView.setTag(R.id.tag_item_count, count)
        holder.itemView.setTag(R.id.tag_position, position)
        when (holder) {
            is PlayerFeedViewHolder -> {
                val feed = getFeed(position)
                // Out-of-range positions leave the holder unbound.
                if (feed != null) {
                    holder.bindFeed(position, 0, feed)
                }
            }
            is NextAlbumViewHolder -> {
                // bind needs album; recommendAlbum is applied after it, and only when non-null.
                if (album != null) {
                    holder.bind(position, 0, album!!, fragmentManager)
                }
                if (recommendAlbum != null) {
                    holder.onAlbumChanged(recommendAlbum!!)
                }
            }
        }
    }
}
