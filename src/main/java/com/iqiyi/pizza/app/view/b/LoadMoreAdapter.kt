/*
 * Shows a list through a caller-supplied binder and, while more data may arrive, appends one
 * footer row that shows paging state. setLoadState stores the state and derives hasMore, so the
 * footer row exists in every state except STATE_LOAD_END. getItemViewType marks the last position
 * as footer only when the footer is counted, and onCreateViewHolder inflates layoutId for normal
 * rows and the footer layout otherwise. On a GridLayoutManager the adapter installs a lookup that
 * lets the footer span the full row. Each setter rebinds everything through notifyDataSetChanged.
 */
package com.iqiyi.pizza.app.view.b

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * emptyText replaces the default text in the footer's final state when it is non-empty.
 */
open class LoadMoreAdapter<T> (
    private val layoutId: Int,
    items: List<T>,
    private val referPage: String = "",
    private val block: String = "",
    private var emptyText: String? = null,
    private var itemBinder: ((view: View, item: T, position: Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_NORMAL = 0

        private var TYPE_FOOTER = 1

        /**
         * Exposed statically so LoadMoreSpanSizeLookup can compare view types without an adapter
         * instance.
         */
        @JvmStatic
        fun getNormalType() = TYPE_NORMAL

        @JvmStatic
        fun getFooterType() = TYPE_FOOTER
    }

    /**
     * Replaced as a whole by setItems; the reference is kept as passed.
     */
    private var items = items

    /**
     * Holds one of the FooterHolder STATE_ values; isLoading tests 1, which is STATE_LOADING.
     */
    private var loadState = 0

    /**
     * True until setLoadState receives STATE_LOAD_END; it decides whether the footer row exists at
     * all.
     */
    private var hasMore = true

    fun isLoadMoreEnabled(): Boolean {
        return hasMore
    }

    fun isLoading(): Boolean {
        return loadState == 1
    }

    fun getItems() = items

    /**
     * Example: 10 items with hasMore true give 11 rows, with the footer at position 10; after
     * STATE_LOAD_END there are 10 rows.
     */
    override fun getItemCount() = items.size + if (isLoadMoreEnabled()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // The last position is the footer only while the footer is counted; otherwise it is an
        // ordinary item.
        if (isLoadMoreEnabled() && position + 1 == itemCount) {
            return getFooterType()
        } else {
            return getNormalType()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // Replaces any span lookup already set on the grid manager.
            manager.spanSizeLookup = LoadMoreSpanSizeLookup(this, manager)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentHolder -> {
                // items[position] stays in range because content rows fill positions 0 until
                // items.size and the footer, if any, comes after them.
                itemBinder?.invoke(holder.itemView, items[position], position)
            }
            is FooterHolder -> {
                // A footer at position 0 means there are no items; it is bound as idle, which hides
                // the footer while the stored state stays as it is.
                holder.bindLoadState(if (position == 0) FooterHolder.STATE_IDLE else loadState)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            getNormalType() -> {
                ContentHolder(parent.inflate2(layoutId))
            }
            else -> {
                // Every type other than normal gets the footer layout, with emptyText passed as
                // its fallback.
                FooterHolder(parent.inflate2(R.layout.view_recycler_footer), emptyText)
            }
        }
    }

    fun setItemBinder(handler: ((view: View, item: T, position: Int) -> Unit)?) {
        this.itemBinder = handler
    }

    /**
     * STATE_LOAD_END removes the footer row, and any later state other than that brings it back.
     */
    fun setLoadState(loadState: Int) {
        this.loadState = loadState
        hasMore = this.loadState != FooterHolder.STATE_LOAD_END
        notifyDataSetChanged()
    }

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class FooterHolder(itemView: View, private val fallbackText: String?) : RecyclerView.ViewHolder(itemView) {

        companion object {

            const val STATE_IDLE = 0

            const val STATE_LOADING = 1

            const val STATE_FAIL = 2

            const val STATE_LOAD_END = 3
        }

        /**
         * Idle hides the row; loading shows text and a spinning icon; failure shows text and hides
         * the icon with its animation cleared; any other value sets the no-more text but still
         * hides the row.
         */
        fun bindLoadState(loadState: Int) {
            when (loadState) {
                STATE_IDLE -> {
                    itemView.setVisibleOrGone(false)
                }
                STATE_LOADING -> {
                    itemView.findViewById<TextView>(ViewIds.tv_load_more).text = itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                    itemView.setVisibleOrGone(true)
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(true)
                    // A fresh animation is loaded, attached and started on each bind in the
                    // loading state.
                    val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).animation = animation
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).startAnimation(animation)
                }
                STATE_FAIL -> {
                    itemView.findViewById<TextView>(ViewIds.tv_load_more).text = itemView.context.resources.getString(R.string.album_load_more_failure)
                    itemView.setVisibleOrGone(true)
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).clearAnimation()
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(false)
                }
                else -> {
                    // fallbackText wins when non-empty, and the !! holds because TextUtils.isEmpty
                    // returns true for null.
                    itemView.findViewById<TextView>(ViewIds.tv_load_more).text = if (!TextUtils.isEmpty(fallbackText)) {
                        fallbackText!!
                    } else {
                        itemView.context.resources.getString(R.string.album_load_more_none)
                    }
                    itemView.setVisibleOrGone(false)
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).clearAnimation()
                    itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(false)
                }
            }
        }
    }

}
