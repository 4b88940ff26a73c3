/*
 * Binds a list of albums into a grid of fixed-size cells that show the cover, name, author avatar,
 * author nickname and video count. When the adapter is attached to a RecyclerView, it stores that
 * view. If the layout manager is a GridLayoutManager, it also installs AlbumSpanSizeLookup so that
 * the view type decides each item's span width. Every bind attaches new listener objects, which
 * call back into albumClickAction or authorClickAction with the cell's position. The footer holder
 * renders from loadState and uses the stored RecyclerView to decide whether to hide itself.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util2.FontRegistry
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.loadCircleCrop
import com.iqiyi.pizza.util.loadRounded
import com.iqiyi.pizza.util.setVisibleOrGone

class AlbumListAdapter(private val albums: List<Album>,
                       internal val albumClickAction: (position: Int, album: Album) -> Unit,
                       internal val authorClickAction: (position: Int, author: UserProfile) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only read when a FooterViewHolder is bound: 0 hides the footer, 2 shows a loading hint with
     * a spinner, 3 shows a failure message, and any other value shows the no-more text. Assigning
     * it does not trigger a rebind.
     */
    var loadState: Int = 0
    private var recyclerView: RecyclerView? = null

    private val itemWidth: Int
    private val itemHeight: Int
    private val coverCornerRadius: Int

    init {
        // Half the screen width after subtracting 9dp. For example, a 1080px screen at 3x density
        // gives (1080 - 27) / 2 = 526px, because integer division drops the half pixel.
        itemWidth = (AndroidUtils.getScreenSize(AppContext.sharedInstance).x - 9.dpToPxInt()) / 2
        // Cell height is the width plus 36dp; at 3x density that is 526 + 108 = 634px.
        itemHeight = itemWidth + 36.dpToPxInt()
        coverCornerRadius = AppContext.sharedInstance.resources.getDimensionPixelSize(R.dimen.album_cover_corner)
    }

    companion object {
        private val VIEW_TYPE_NORMAL = 0
        private val VIEW_TYPE_FOOTER = 1
    }

    override fun getItemCount(): Int {
        // Rounds down to an even number, so 5 albums give 4 items and the last album of an
        // odd-sized list is not shown.
        return albums.size / 2 * 2
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = AlbumSpanSizeLookup(this, layoutManager)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlbumViewHolder) {
            // getAlbum returns null outside 0 until itemCount; in that case this bind leaves the
            // holder's views as they were.
            val album: Album = getAlbum(position) ?: return
            // Requests a 360x360 variant of the cover and rounds its corners by the dimension read
            // in init; a null coverUrl makes the url argument null.
            holder.itemView.findViewById<ImageView>(ViewIds.iv_album_cover).loadRounded(url = album.coverUrl?.appendSizeSuffix(width = 360, height = 360), radius = coverCornerRadius, placeHolder = R.drawable.default_album_cover)
            holder.itemView.findViewById<TextView>(ViewIds.tv_album_name).text = album.name
            holder.itemView.findViewById<ImageView>(ViewIds.iv_album_author_avatar).loadCircleCrop(url = album.author?.avatar?.appendSizeSuffix(width = 128, height = 128),
                    placeHolder = R.drawable.bg_round_avatar_default)
            holder.itemView.findViewById<TextView>(ViewIds.tv_album_author_name).text = album.author?.nickname
            holder.itemView.findViewById<TextView>(ViewIds.tv_album_video_count).text = (album.statistics?.feedCount).formatCount("0")
            holder.itemView.findViewById<TextView>(ViewIds.tv_album_video_count).typeface = FontRegistry.getDinTypeface()

            // Click listener
            holder.itemView.setOnClickListener(AlbumClickListener(album, this, holder, position))
            // One listener instance is shared by the avatar and the nickname so that both open the
            // author. Listeners are replaced on every bind, so each always carries the album and
            // position of its latest bind.
            val authorClickListener = AuthorClickListener(album, this, holder, position)
            holder.itemView.findViewById<ImageView>(ViewIds.iv_album_author_avatar).setOnClickListener(authorClickListener)
            holder.itemView.findViewById<TextView>(ViewIds.tv_album_author_name).setOnClickListener(authorClickListener)

        } else if (holder is FooterViewHolder) {
            holder.updateFooter(loadState, recyclerView)
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_FOOTER) {
            val view = LayoutInflater.from(container.context).inflate(R.layout.view_recycler_footer, container, false)
            FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_album_grid, container, false)
            // Normal cells get the fixed pixel size computed in init, replacing the layout params
            // from inflation.
            view.layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)
            AlbumViewHolder(view)
        }
    }

    fun getAlbum(position: Int): Album? {
        // Bounds are checked against itemCount, not albums.size, so the trailing album of an odd
        // list also comes back null; with 5 albums, position 4 returns null.
        return if (position < 0 || itemCount <= position) null else albums[position]
    }

    class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Loaded once per holder and restarted whenever the loading state is bound again.
         */
        private val animation = AnimationUtils.loadAnimation(view.context, R.anim.anim_ptr_rotate)

        /**
         * First sets visibility, message and spinner from loadState, then may hide the whole
         * footer whatever the state.
         */
        fun updateFooter(loadState: Int, recyclerView: RecyclerView?) {
            when (loadState) {
                0 -> {
                    itemView.setVisibleOrGone(false)
                }
                2 -> {
                    itemView.setVisibleOrGone(true)
                    itemView.findViewById<TextView>(ViewIds.tv_load_more).text = itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(true)
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).animation = animation
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).startAnimation(animation)
                }
                3 -> {
                    itemView.setVisibleOrGone(true)
                    itemView.findViewById<TextView>(ViewIds.tv_load_more).text = itemView.context.resources.getString(R.string.album_load_more_failure)
                    // Stops a spinner still running from an earlier loading bind before hiding it.
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).clearAnimation()
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(false)
                }
                else -> {
                    itemView.setVisibleOrGone(true)
                    itemView.findViewById<TextView>(ViewIds.tv_load_more).text = AppContext.sharedInstance.resources.getString(R.string.album_load_more_none)
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).clearAnimation()
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(false)
                }
            }

            // Hide the footer while the list cannot scroll up
            if (recyclerView?.canScrollVertically(-1) == false) {
                // When recyclerView is null the comparison yields false, so the footer keeps the
                // visibility its state set.
                itemView.setVisibleOrGone(false)
            }
        }
    }
}
