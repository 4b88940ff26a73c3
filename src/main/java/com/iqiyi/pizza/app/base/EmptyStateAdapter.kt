/*
 * Shows a fixed empty-state row at the top of a list, followed by one row per item. Item rows are
 * inflated from a layout the caller gives and filled by the caller's callback. Adapter position 0
 * always holds the empty-state view and item i sits at position i + 1, so every lookup into items
 * subtracts one.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.inflate2

/**
 * isFollowee chooses which of two empty-state layouts is inflated; itemInit receives the item
 * view, the item and its adapter position.
 */
class EmptyStateAdapter<T>(private val contentLayoutRes: Int, private var items: List<T>,private var isFollowee:Boolean, private val itemInit: (View, T, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TYPE_CONTENT = 0
        private var TYPE_EMPTY = 1
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_EMPTY
        else -> TYPE_CONTENT
    }

    /**
     * The extra row is the empty-state view and is counted even when items is non-empty, so 3
     * items give a count of 4.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Content rows read items[position - 1], but the callback still gets the adapter position,
        // so the first item is passed with 1.
        when (holder) {
            is ContentViewHolder -> holder.bindItem(items.get(position - 1) as Any, position)
            is EmptyViewHolder -> holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            TYPE_CONTENT -> {
                val view = parent.inflate2(contentLayoutRes)
                @Suppress("UNCHECKED_CAST")
                ContentViewHolder(view, itemInit as (View, Any, Int) -> Unit)
            }
            else -> {

                if (isFollowee) {
                val view = parent.inflate2(R.layout.content_followeelist_empty_state)
                EmptyViewHolder(view)}
                else{
                    val view = parent.inflate2(R.layout.content_following_empty_state)
                    EmptyViewHolder(view)
                }
            }

        }
        return holder
    }

    class ContentViewHolder(view: View, private val onBind: (View, Any, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        fun bindItem(item: Any, position: Int) {
            onBind(itemView, item, position)
        }
    }

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
        }
    }
}
