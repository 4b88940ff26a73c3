/*
 * Supplies the pages of a player pager: each Feed becomes a player page, and a feed whose id is -1
 * becomes the next-album page. Holders are created and bound through RecyclerPagerAdapter with a
 * shared view pool, and each holder gets the weak controller reference. The refresh and delete
 * hooks set getItemPosition's answer to -2 only while their notifyDataSetChanged runs. Every
 * notify path first clears the view controller's isFeedDataChanged flag, and getCount runs its own
 * notify when it finds that flag set.
 */
package com.iqiyi.pizza.player.common

import android.support.constraint.ConstraintLayout
import android.support.constraint.Guideline
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewHolder
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewPool
import com.iqiyi.pizza.app.view.recyclerpager.RecyclerPagerAdapter
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.util.getStatusBarHeight
import com.iqiyi.pizza.player.common.viewholder.NextAlbumViewHolder
import com.iqiyi.pizza.player.common.viewholder.PlayerViewHolder
import com.iqiyi.pizza.utils.debug
import java.lang.ref.WeakReference

class PlayerListPagerAdapter(
        private val feeds: List<Feed>,
        private val playerViewControllerRef: WeakReference<IPlayerViewController>,
        private val fm: FragmentManager,
        viewPool: PagerViewPool,
        private val viewController: CommonPlayerViewController?
) : RecyclerPagerAdapter(viewPool) {

    companion object {
        /**
         * View type of the next album page.
         */
        private val VIEW_TYPE_INTERESTED = 2

        /**
         * View type of a feed player page.
         */
        private val VIEW_TYPE_NORMAL = 1
    }

    // value reported by getItemPosition; -2 while the whole data set is replaced
    private var positionOverride = -1

    /**
     * Bound into the next-album page; while null, that page is bound without an album.
     */
    var album: Album? = null

    /**
     * The -2 lasts only for this one notifyDataSetChanged call, so later getItemPosition calls go
     * back to -1. The flag is cleared first so that getCount does not start a second notify.
     */
    fun onFeedsRefreshed() {
        debug(PlayerListPagerAdapter::class.java, "onFeedsRefreshed ${Thread.currentThread()}")
        positionOverride = -2
        viewController?.isFeedDataChanged = false
        notifyDataSetChanged()
        positionOverride = -1
    }

    /**
     * positionOverride stays at -1 here, so existing pages keep their positions and only the count
     * grows with the appended feeds.
     */
    fun onFeedsLoadMore() {
        debug(PlayerListPagerAdapter::class.java, "onFeedsLoadMore ${Thread.currentThread()}")
        viewController?.isFeedDataChanged = false
        notifyDataSetChanged()
    }

    fun onFeedDeleted() {
        positionOverride = -2
        viewController?.isFeedDataChanged = false
        notifyDataSetChanged()
        positionOverride = -1
    }

    /**
     * A position outside the list gives null data, so it counts as a normal player page.
     */
    override fun getViewType(position: Int): Int =
            if (getItemData(position)?.id == -1L)
                VIEW_TYPE_INTERESTED
            else
                VIEW_TYPE_NORMAL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        return when (viewType) {
            VIEW_TYPE_INTERESTED -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_next_recommend, parent, false)
                view.isClickable = true
                view.isFocusable = true
                // Pushes the close button below the status bar.
                val params = (view.findViewById<ImageButton>(R.id.ib_player_close).layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = getStatusBarHeight(AppContext)
                }
                view.findViewById<ImageButton>(R.id.ib_player_close).layoutParams = params

                NextAlbumViewHolder(view, playerViewControllerRef)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_video_feed_player, parent, false)
                val statusBarHeight = getStatusBarHeight(AppContext)
                view.findViewById<Guideline>(R.id.gl_status_bottom).setGuidelineBegin(statusBarHeight)
                // The top guideline sits dip2Pix(52) pixels below the status-bar guideline.
                view.findViewById<Guideline>(R.id.gl_top).setGuidelineBegin(dip2Pix(52) +statusBarHeight)

                PlayerViewHolder(view, playerViewControllerRef)
            }
        }
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        // The tags are rewritten on every bind, so they always hold the count and position from
        // the latest bind.
        holder.itemView.setTag(R.id.tag_item_count, count)
        holder.itemView.setTag(R.id.tag_position, position)
        if (holder is PlayerViewHolder) {
            val itemData = getItemData(position)
            if (itemData != null) {
                holder.bindData(position, 0, itemData)
            }
        } else if (holder is NextAlbumViewHolder) {
            val currentAlbum = album
            if (currentAlbum != null) {
                holder.bindData(position, 0, currentAlbum, fm)
            }

            // Passes on an album that was already loaded, so a page created afterwards still
            // receives it.
            val loadedNextAlbum = nextAlbum
            if (loadedNextAlbum != null) {
                holder.onNextAlbumLoaded(loadedNextAlbum)
            }
        }
    }

    /**
     * The setter only stores the value and does not update a page that is already bound; that page
     * gets it on its next bind.
     */
    var nextAlbum: Album? = null
        set(value) {
            field = value
        }

    override fun getCount(): Int {
        // Clearing the flag before notifying stops a notify that calls getCount again from
        // looping.
        viewController?.isFeedDataChanged?.let {
            if (it) {
                viewController?.isFeedDataChanged = false
                notifyDataSetChanged()
            }
        }
        return feeds.size
    }

    /**
     * For example, with 3 feeds, positions 0 to 2 return a feed, while -1 and 3 return null.
     * Reading count here can trigger a notify.
     */
    fun getItemData(position: Int) = if ((position < 0) || (position > (count - 1))) {
        null
    } else {
        feeds[position]
    }

    override fun getItemPosition(`object`: Any) = positionOverride
}
