/*
 * Shows a list of items with an optional header row and an optional load-more footer whose text
 * and spinner follow a load state set by the caller. The build's DEV_FEATURE flag decides whether
 * the header exists and showFooter decides the footer, and positions are shifted to match in every
 * override. Callers drive paging through setState and read isLoading and enabled.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.setVisibleOrGone
import kotlinx.android.synthetic.main.view_recycler_footer.view.*

/**
 * Adapter with an optional header and a load-more footer.
 */
class LoadMoreAdapter2<T> constructor(
        private val headerLayoutRes: Int,
        private val itemLayoutRes: Int,
        var items: List<T>,
        private var showFooter: Boolean = true,
        private var tag: String? = null,
        private var onItemBound: ((View, T?, Int) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private var TYPE_FOOTER = 1
        private val TYPE_ITEM = 0
        private var TYPE_HEADER = 2
    }

    // 0 hides the footer, 1 is loading, 2 is a failed load, and any other value, such as 3, means
    // there is nothing more to load.
    private var loadState = 0
    var enabled = true
        private set

    private val featFlag = BuildConfig.DEV_FEATURE


    fun isLoading() = loadState == 1

    override fun getItemCount(): Int {

        // With both header and footer, 3 items give 5 rows: the header at 0, items at 1 to 3 and
        // the footer at 4; with only one of the two the count is size + 1.
        return if (featFlag&&showFooter) items.size + 2
        else if (!featFlag&&!showFooter) items.size
        else items.size + 1 }



    override fun getItemViewType(position: Int): Int {
        return when {
            // The footer check runs first, so when the footer is the only row it wins over the
            // position 0 case.
            position + 1 == itemCount && showFooter-> TYPE_FOOTER
            position==0 ->
                if (featFlag)TYPE_HEADER else TYPE_ITEM
            else -> TYPE_ITEM }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // the footer spans the whole row, every other view takes one span
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    return when (type) {
                        TYPE_ITEM -> 1
                        TYPE_FOOTER -> layoutManager.spanCount
                        else -> 1
                    } }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is HeaderViewHolder ->{

                // The header reuses the item callback with a null item, so onItemBound must accept
                // null.
                onItemBound?.invoke(holder.itemView, null, position)
            }
            is ItemViewHolder -> {
                // Skips past the header when it exists; the callback gets the list element at this
                // index but the raw adapter position.
                val posttion = if (featFlag) position-1 else position
                onItemBound?.invoke(holder.itemView, items[posttion], position)
                // Only the user_endpage tag sends a display report, keyed by the item index, and
                // it is sent each time the row is bound.
                when (tag) {
                    "user_endpage" -> DisplayBlockReporter.instance
                            .reportUserEnd("recommend_userblock", posttion)
                }
            }
            is FooterViewHolder -> {
                // The footer sits at position 1 only when exactly one row precedes it, such as a
                // header with no items; the state is then reset to 0 so the footer stays hidden.
                if (position == 1) {
                    loadState = 0
                }
                holder.bindState(loadState) }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_FOOTER -> FooterViewHolder(parent.inflate2(R.layout.view_recycler_footer))
        TYPE_HEADER -> HeaderViewHolder(parent.inflate2(headerLayoutRes))
        TYPE_ITEM -> ItemViewHolder(parent.inflate2(itemLayoutRes))
        else -> ItemViewHolder(parent.inflate2(itemLayoutRes))
    }

    fun setState(state: Int) {
        loadState = state
        // State 3 disables further loading; every other state enables it again.
        enabled = loadState != 3
        // The last row is the footer only when showFooter is true; otherwise this redraws the last
        // item.
        notifyItemChanged(itemCount - 1)
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindState(state: Int) {
            when (state) {
                0 -> itemView.setVisibleOrGone(false)

                1 -> {
                    itemView.tv_load_more.text = itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                    itemView.setVisibleOrGone(true)
                    itemView.iv_load_more_loading.setVisibleOrGone(true)
                    val  animation = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)
                    itemView.iv_load_more_loading.animation = animation
                    itemView.iv_load_more_loading.startAnimation(animation)
                }

                2 -> {
                    itemView.tv_load_more.text = itemView.context.resources.getString(R.string.album_load_more_failure)
                    itemView.setVisibleOrGone(true)
                    itemView.iv_load_more_loading.clearAnimation()
                    itemView.iv_load_more_loading.setVisibleOrGone(false)

                }
                else -> {
                    itemView.tv_load_more.text = itemView.context.resources.getString(R.string.album_load_more_none)
                    itemView.setVisibleOrGone(true)
                    itemView.iv_load_more_loading.clearAnimation()
                    itemView.iv_load_more_loading.setVisibleOrGone(false)
                } }
        } }
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
