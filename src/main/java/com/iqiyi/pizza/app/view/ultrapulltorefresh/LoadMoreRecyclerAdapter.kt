/*
 * Shows items from one layout plus an optional trailing footer that reports load-more progress.
 * The init callback fills each item row. The footer's look follows loadMoreStatus, which callers
 * set through changeLoadMoreStatus. The footer row exists only while more data is available, and
 * it spans a full row in a grid.
 */
package com.iqiyi.pizza.app.view.ultrapulltorefresh

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.visibleOrGone

open class LoadMoreRecyclerAdapter<T> (val layoutRId: Int, var items: List<T>, val rPage: String = "", val block: String = "", var loadCompleteHint: String? = null, var init: ((itemView: View, item: T, position: Int) -> Unit)? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setData(list: List<T>) {
        this.items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == ITEM_VIEW_TYPE) {
                ViewHolder(parent.inflate(layoutRId))
            } else {
                FooterHolder(parent.inflate(R.layout.view_recycler_footer), loadCompleteHint)
            }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> holder.let {
                init?.invoke(holder.itemView, items[position], position)
            }
            is FooterHolder -> holder.apply {
                // Footer at position 0 means the list is empty. This writes the adapter's own
                // status, so the footer stays hidden as LOAD_FINISH until changeLoadMoreStatus is
                // called again.
                if (position == 0) loadMoreStatus = LOAD_FINISH
                bind(loadMoreStatus)
            }
        }
    }

    override fun getItemCount(): Int {
        var count = 0
        count += items.size
        // Example: 10 items with more available gives 11 rows, the last one being the footer;
        // after LOAD_NOTHING_MORE the count is 10.
        if (hasMore()) ++ count
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last row can be the footer, and only while hasMore is true; with 3 items,
        // position 3 is the footer.
        return if (hasMore() && position + 1 == itemCount)
            FOOTER_VIEW_TYPE
        else
            ITEM_VIEW_TYPE
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.layoutManager?.let { layoutManager ->
            if (layoutManager is GridLayoutManager) {
                // The footer takes all spanCount spans so it sits below the grid, not in a cell;
                // this applies only if a GridLayoutManager is set before attaching.
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                            when (getItemViewType(position)) {
                                ITEM_VIEW_TYPE -> 1
                                FOOTER_VIEW_TYPE -> layoutManager.spanCount
                                else -> 1
                            }
                }
            }
        }
    }

    private var loadMoreStatus: Int = LOAD_FINISH
    private var moreAvailable: Boolean = true

    fun changeLoadMoreStatus(status: Int) {
        loadMoreStatus = status
        // Only LOAD_NOTHING_MORE removes the footer row; any other status brings it back, and the
        // full refresh rebinds it with the new status.
        moreAvailable = loadMoreStatus != LOAD_NOTHING_MORE
        notifyDataSetChanged()
    }

    fun hasMore(): Boolean = moreAvailable

    fun isLoadingMore(): Boolean = loadMoreStatus == LOADING_MORE

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterHolder(view: View, var loadCompleteHint: String? = null) : RecyclerView.ViewHolder(view) {
        fun bind(loadMoreStatus: Int) {
            when (loadMoreStatus) {
                // The footer row stays in the list but is hidden.
                LOAD_FINISH -> itemView.visibleOrGone(false)
                LOADING_MORE -> {
                    // Shows the loading text and a spinning icon; the animation is loaded again on
                    // each bind.
                    itemView.findViewById<TextView>(R.id.tv_load_more).text = itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                    itemView.visibleOrGone(true)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(true)
                    val anim = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).setAnimation(anim)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).startAnimation(anim)
                }
                LOAD_FAILURE -> {
                    itemView.findViewById<TextView>(R.id.tv_load_more).text = itemView.context.resources.getString(R.string.album_load_more_failure)
                    itemView.visibleOrGone(true)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).clearAnimation()
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(false)
                }
                else -> {
                    // Reached for LOAD_NOTHING_MORE and any unknown status. The text falls back to
                    // the string resource when loadCompleteHint is null or empty, and the footer
                    // is hidden either way.
                    itemView.findViewById<TextView>(R.id.tv_load_more).text = if (!TextUtils.isEmpty(loadCompleteHint)) loadCompleteHint else itemView.context.resources.getString(R.string.album_load_more_none)
                    itemView.visibleOrGone(false)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).clearAnimation()
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(false)
                }
            }
        }
    }

    /**
     * Status codes for changeLoadMoreStatus that pick the footer's look.
     */
    companion object {
        /** 加载成功 */
        const val LOAD_FINISH = 0
        /** 加载更多 */
        const val LOADING_MORE = 1
        /** 加载失败 */
        const val LOAD_FAILURE = 2
        /** 已经加载完了 */
        const val LOAD_NOTHING_MORE = 3

        /**
         * View type codes; getItemViewType gives the footer type only to the trailing footer row.
         */
        private val ITEM_VIEW_TYPE = 0
        private var FOOTER_VIEW_TYPE = 1
    }
}
