/*
 * Shows a list of items followed by one extra footer row that reports load-more progress.
 * getItemCount adds one row for the footer, getItemViewType marks the last position as the footer,
 * and onCreateViewHolder and onBindViewHolder choose an item or footer holder from that type. The
 * caller drives the footer through setFooterState with one of the three state constants. When the
 * footer shows failure, a click on its text runs footerRetry through FooterClickListener.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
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
 * Description：加载更多适配器
 */
class LoadMoreAdapter<T>(private val layoutResId: Int,
                             private var items: List<T>,
                             private val itemInit: (View, T, Int) -> Unit,
                             private val footerRetry: (() -> Unit)?) : RecyclerView.Adapter<LoadMoreAdapter.BaseViewHolder<T>>(){

    // region Class Variables
    companion object {
        /**
         * State codes shared with FooterViewHolder.bindState and FooterClickListener; any other
         * value leaves the footer text and spinner as they were, but still resets the click
         * listener.
         */
        private val STATE_LOADING = 1
        private val STATE_NONE = 2
        private val STATE_FAILURE = 3

        fun getStateNone(): Int = STATE_NONE

        fun getStateFailure(): Int = STATE_FAILURE

        fun getStateLoading(): Int = STATE_LOADING
    }

    /**
     * View-type codes that LoadMoreSpanSizeLookup compares against; the footer type is returned
     * only for the last position.
     */
    internal var itemViewType = 0
    internal val footerViewType = 1
    // endregion


    private var footerState = STATE_LOADING

    /**
     * True while the footer is loading, which is also the state a new adapter starts in.
     */
    val isLoading: Boolean
        get() {
            return footerState == STATE_LOADING
        }

    /**
     * Always one more than the item count, so an empty list still yields one row: the footer at
     * position 0.
     */
    override fun getItemCount(): Int = items.size + 1


    abstract class BaseViewHolder<in T>(view: View) : RecyclerView.ViewHolder(view)

    class ItemViewHolder<T>(view: View,
                            private val itemBinder: (View, T, Int) -> Unit) : BaseViewHolder<T>(view) {

        fun bind(item: T, position: Int) {
            itemBinder(this.itemView, item, position)
        }
    }

    class FooterViewHolder<T>(itemView: View, val retryAction: (() -> Unit)?) : BaseViewHolder<T>(itemView) {

        /**
         * For loading it sets the loading text and shows and starts a freshly loaded rotate
         * animation; for none or failure it clears and hides the spinner; in every case it then
         * gives the text a click listener built with this state.
         */
        fun bindState(state: Int) {
            if (state == STATE_LOADING) {
                itemView.findViewById<TextView>(ViewIds.tv_load_more).text = itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(true)

                val rotateAnim = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setAnimation(rotateAnim)
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).startAnimation(rotateAnim)

            } else if (state == STATE_NONE) {
                itemView.findViewById<TextView>(ViewIds.tv_load_more).text = itemView.context.resources.getString(R.string.album_load_more_none)
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).clearAnimation()
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(false)

            } else if (state == STATE_FAILURE) {
                itemView.findViewById<TextView>(ViewIds.tv_load_more).text = itemView.context.resources.getString(R.string.album_load_more_failure)
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).clearAnimation()
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(false)
            }

            itemView.findViewById<TextView>(ViewIds.tv_load_more).setOnClickListener(FooterClickListener(this, state))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With three items the count is 4, so position 3 is the footer and positions 0 to 2 are
        // items.
        return if (position == itemCount - 1) footerViewType else itemViewType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        (recyclerView.layoutManager as? GridLayoutManager)?.let {
            // Only a GridLayoutManager gets a lookup, so that the footer can span a full row;
            // other layout managers are left as they are.
            it.spanSizeLookup = LoadMoreSpanSizeLookup(this, it)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        return if (viewType == itemViewType) {
            ItemViewHolder<T>(parent.inflate2(layoutResId), itemInit)
        } else {
            FooterViewHolder<T>(parent.inflate2(R.layout.view_recycler_footer), footerRetry)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // Item holders read items at the same position, which stays in range because the footer,
        // the only holder of the other type, sits just past the last item index.
        if (holder is ItemViewHolder<*>) {
            (holder as ItemViewHolder<T>).bind(items[position], position)
        } else {
            (holder as FooterViewHolder<T>).bindState(footerState)
        }
    }

    fun setFooterState(state: Int) {
        this.footerState = state
        // Rebinds only the footer row at the last position, so the new state shows without
        // redrawing the items.
        notifyItemChanged(itemCount - 1)
    }
}
