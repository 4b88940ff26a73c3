/*
 * Shows albums as a two-column grid of fixed-size cards followed by one footer row that reports
 * the load-more state. The cell size is computed once from the screen width.
 * onAttachedToRecyclerView keeps the RecyclerView and gives the footer a full-row span. The footer
 * later uses that RecyclerView to hide itself when the list cannot scroll up. Callers change the
 * footer through setLoadMoreState, which rebinds only the last position. Card and author taps go
 * to listener objects built with the album, adapter, holder and bound position.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.ext.countFormat
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.loadCircleCropImage
import com.iqiyi.pizza.ext.loadRoundedCornerImage
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.screenSize
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.utils.FontUtils
import kotlinx.android.synthetic.main.item_album_grid.view.*
import kotlinx.android.synthetic.main.view_recycler_footer.view.*

class AlbumGridAdapter(private val albums: List<Album>,
                       internal val albumClickAction: (position: Int, data: Album) -> Unit,
                       internal val authorClickAction: (position: Int, author: UserProfile) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Null until onAttachedToRecyclerView runs; while null, the footer skips its scroll check.
    private var recyclerView: RecyclerView? = null

    var loadMoreState: Int = LOAD_FINISH
        private set

    // The last position is always the footer, so only that row is rebound. Passing notify = false
    // stores the state without rebinding, so the new state shows at the footer's next bind.
    fun setLoadMoreState(loadMoreState: Int, notify: Boolean = true) {
        this.loadMoreState = loadMoreState
        if (itemCount > 0 && notify) {
            notifyItemChanged(itemCount - 1)
        }
    }

    // Integer division drops any odd pixel: on a 1080 px screen where 9.dip2Pix() is 27, each cell
    // is (1080 - 27) / 2 = 526 px wide.
    private val itemWidth = (AppContext.screenSize().x - 9.dip2Pix()) / 2
    // Height is the width plus 43.dip2Pix(), e.g. 526 + 129 = 655 px when that value is 129.
    private val itemHeight = 43.dip2Pix() + itemWidth

    private val coverCornerRadius = AppContext.resources.getDimensionPixelSize(R.dimen.album_cover_corner)

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // view type 1 is the footer
            1 -> {
                return FooterHolder(LayoutInflater.from(container.context).inflate(R.layout.view_recycler_footer, container, false))
            }
            else -> {
                return AlbumGridViewHolder(LayoutInflater.from(container.context).inflate(R.layout.item_album_grid, container, false).apply {
                    // These fixed params replace the ones from inflation, so every card gets the
                    // computed size whatever the layout file says.
                    layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)
                })
            }
        }
    }

    // Rounds down to an even count so rows are always full, plus the footer. With 7 albums only 6 are shown.
    override fun getItemCount() = (albums.size / 2) * 2 + 1

    override fun getItemViewType(position: Int): Int {
        // With no albums, itemCount is 1 and position 0 is the footer.
        return if (position == itemCount - 1) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AlbumGridViewHolder -> {
                // A null result skips binding entirely, leaving whatever a recycled view showed
                // before.
                getItemData(position)?.let { album ->
                    holder.itemView.iv_album_cover.loadRoundedCornerImage(src = album.coverUrl?.picSize(360, 360),
                            cornerRadius = coverCornerRadius, placeHolder = R.drawable.default_album_cover)
                    holder.itemView.tv_album_name.text = album.name
                    holder.itemView.iv_album_author_avatar.loadCircleCropImage(src = album.author?.avatar?.picSize(128, 128, 0),
                            placeHolder = R.drawable.bg_round_avatar_default)
                    holder.itemView.tv_album_author_name.text = album.author?.nickname
                    holder.itemView.tv_album_video_count.text = album.statistics?.feedCount.countFormat("0")
                    holder.itemView.tv_album_video_count.typeface = FontUtils.dinTypeFace

                    // A new listener is set on each bind, replacing the one left from the view's
                    // earlier binding, and it holds the position as bound.
                    holder.itemView.setOnClickListener(AlbumClickListener(album, this, holder, position))

                    // One listener instance serves both the avatar and the name, so tapping either
                    // acts the same.
                    AuthorClickListener(album, this, holder, position).let {
                        holder.itemView.iv_album_author_avatar.setOnClickListener(it)
                        holder.itemView.tv_album_author_name.setOnClickListener(it)
                    }
                }
            }
            is FooterHolder -> {
                // The attached RecyclerView is passed so the footer can hide itself when the list
                // sits at its top.
                holder.updateLoadMoreState(loadMoreState, recyclerView = recyclerView)
            }
        }
    }

    fun getItemData(position: Int): Album? {
        // Checked against the even album count (itemCount less the footer), so hidden albums are never returned.
        if (position in 0..(itemCount - 2)) {
            // With 7 albums, itemCount is 7, so positions 0..5 index albums directly and position
            // 6, the footer, gives null.
            return albums[position]
        } else {
            return null
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The span lookup is only installed if a GridLayoutManager is already set when the adapter
        // attaches; otherwise the footer takes a single span.
        recyclerView.layoutManager?.let { manager ->
            if (manager is GridLayoutManager) {
                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        when (getItemViewType(position)) {
                            // the footer spans the whole row
                            1 -> {
                                return manager.spanCount
                            }
                            else -> {
                                return 1
                            }
                        }
                    }
                }
            }
        }
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Loaded once per holder and reused on every bind.
         */
        private val loadingAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)

        fun updateLoadMoreState(loadMoreStatus: Int, recyclerView: RecyclerView?) {
            // Only LOADING_MORE shows the spinning icon; the failure and "else" branches clear it,
            // and LOAD_FINISH hides the whole footer. Any value not listed, LOAD_NOTHING_MORE
            // included, shows the no-more text.
            when (loadMoreStatus) {
                LOADING_MORE -> {
                    itemView.visibleOrGone(true)
                    itemView.tv_load_more.text = itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                    itemView.visibleOrGone(true)
                    itemView.iv_load_more_loading.visibleOrGone(true)
                    itemView.iv_load_more_loading.animation = loadingAnimation
                    itemView.iv_load_more_loading.startAnimation(loadingAnimation)
                }
                LOAD_FAILURE -> {
                    itemView.visibleOrGone(true)
                    itemView.tv_load_more.text = itemView.context.resources.getString(R.string.album_load_more_failure)
                    itemView.visibleOrGone(true)
                    itemView.iv_load_more_loading.clearAnimation()
                    itemView.iv_load_more_loading.visibleOrGone(false)
                }
                LOAD_FINISH -> {
                    itemView.visibleOrGone(false)
                }
                else -> {
                    itemView.visibleOrGone(true)
                    itemView.tv_load_more.text = AppContext.resources.getString(R.string.album_load_more_none)
                    itemView.visibleOrGone(true)
                    itemView.iv_load_more_loading.clearAnimation()
                    itemView.iv_load_more_loading.visibleOrGone(false)
                }
            }
            // This runs after the state branch and overrides it: if the list cannot scroll up, the
            // footer is hidden whatever the state.
            if (recyclerView != null && !recyclerView.canScrollVertically(-1)) {
                itemView.visibleOrGone(false)
            }
        }
    }

    class AlbumGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // These values are footer states and are not view types; view type 1 marks the footer, and 1
    // is not used as a state.
    companion object {
        const val LOAD_FINISH = 0
        const val LOADING_MORE = 2
        const val LOAD_FAILURE = 3
        const val LOAD_NOTHING_MORE = 4
    }
}
