/*
 * Binds a caller-supplied list into rows through a per-row callback and appends one footer row
 * that reports load-more progress. getItemCount reports one more than the item list, and
 * getItemViewType marks the last position as the footer, so holder creation and binding split
 * between ViewHolder and FooterHolder by that type. loadState, set through setData or
 * setLoadState, is the only state the footer reads. Callers check needLoadMore before fetching the
 * next page and report a failed load with setLoadState(STATE_EXCEPTION). On a grid, the footer
 * spans the whole line.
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
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.visibleOrGone

class CommonLoadMoreRecyclerViewAdapter<T>(
        val layoutRId: Int,
        var items: MutableList<T>,
        val init: (view: View, item: T, position: Int) -> Unit,
        val click2LoadAction: (() -> Unit)? = null) :
        RecyclerView.Adapter<CommonLoadMoreRecyclerViewAdapter.BaseHolder<in T>>() {

    /**
     * Type 0 marks item rows and type 1 the footer; both are compared against getItemViewType
     * results.
     */
    private var itemViewType: Int = 0
    private val footerViewType: Int = 1
    /**
     * Starts in STATE_LOADMORE, so a new adapter shows the loading footer before any data arrives.
     */
    private var loadState: Int = STATE_LOADMORE

    companion object {
        val STATE_LOADMORE = 1
        val STATE_COMPELETE = 2
        val STATE_EXCEPTION = 3
    }

    fun setData(list: List<T>) {
        setData(list, true)
    }

    fun setData(list: List<T>, hasMore: Boolean) {
        loadState = if (hasMore) STATE_LOADMORE else STATE_COMPELETE
        // The list is copied, so later changes to the caller's list do not reach the adapter;
        // hasMore false switches the footer to the no-more text.
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    fun setLoadState(state: Int) {
        loadState = state
        // Only the footer row at itemCount - 1 is rebound; item rows are untouched.
        notifyItemChanged(itemCount - 1)
    }

    fun addData(list: List<T>) {
        // Appends in place and leaves loadState unchanged, so callers set the state separately.
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * True only in STATE_LOADMORE, so after a completed or failed load no page is requested until
     * the state is set back.
     */
    fun needLoadMore() = loadState == STATE_LOADMORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        // Any type other than itemViewType gets the footer layout.
        if (viewType == itemViewType) {
            val view = parent.inflate(layoutRId)
            return ViewHolder<T>(view, init)
        } else {
            val view = parent.inflate(R.layout.view_recycler_footer)
            return FooterHolder<T>(view, click2LoadAction)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<in T>, position: Int) {
        // Every position below items.size is an item row, so items[position] stays in range; the
        // last position reaches the else branch.
        if (holder is ViewHolder) {
            holder.bind(items[position], position)
        } else {
            (holder as FooterHolder<*>).bind(loadState)
        }
    }

    // One extra position for the load-more footer
    override fun getItemCount() = items.size + 1

    /**
     * With 3 items, itemCount is 4 and position 3 is the footer; with no items, position 0 is the
     * footer.
     */
    override fun getItemViewType(position: Int): Int =
            if (position == itemCount - 1) footerViewType
            else itemViewType

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager

        // Only a GridLayoutManager is adjusted; other managers lay the footer out like any row.
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)

                    // The footer takes all spanCount columns, e.g. 3 of 3, so it sits alone on the
                    // last line, while item rows take one column each.
                    if (type != itemViewType) {
                        if (type == footerViewType) {
                            return manager.spanCount
                        }
                    }

                    return 1
                }
            }
        }
    }

    /**
     * Shared parent so the adapter can hold item and footer holders under one type.
     */
    abstract class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ViewHolder<T>(view: View, val init: (view: View, item: T, position: Int) -> Unit) : BaseHolder<T>(view) {

        fun bind(item: T, position: Int) {
            init(itemView, item, position)
        }
    }

    class FooterHolder<T>(itemView: View, val clickAction: (() -> Unit)?) : BaseHolder<T>(itemView) {

        fun bind(state: Int) {
            when (state) {
                STATE_LOADMORE -> {
                    itemView.findViewById<TextView>(R.id.tv_load_more).text =
                            itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(true)
                    // A new rotation is loaded on each bind in the loading state, set as the
                    // view's animation and started.
                    val rotateAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)

                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).animation = rotateAnimation
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).startAnimation(rotateAnimation)
                }

                STATE_COMPELETE -> {
                    itemView.findViewById<TextView>(R.id.tv_load_more).text =
                            itemView.context.resources.getString(R.string.album_load_more_none)
                    // The rotation is stopped before the spinner is hidden in both end states.
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).clearAnimation()
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(false)
                }

                STATE_EXCEPTION -> {
                    itemView.findViewById<TextView>(R.id.tv_load_more).text =
                            itemView.context.resources.getString(R.string.album_load_more_failure)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).clearAnimation()
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(false)
                }
            }

            // Tapping the footer retries only after a failed load
            itemView.findViewById<TextView>(R.id.tv_load_more).setOnClickListener(object : View.OnClickListener {
                // state is the value captured by this bind; setLoadState rebinds the footer,
                // replacing this listener with one holding the new state.
                override fun onClick(view: View) {
                    if (state == STATE_EXCEPTION) {
                        clickAction?.invoke()
                    }
                }
            })
        }
    }
}
