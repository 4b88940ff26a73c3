/*
 * Shows a list with one caller-supplied row layout and init lambda, plus one footer row once the
 * list reaches a threshold: 5 items when fromWhere is "publish", 9 otherwise. getItemCount and
 * getItemViewType use the same thresholds, so the footer is the last position. The view type picks
 * the holder to create, and onBindViewHolder dispatches on the holder's class. moreItem goes to
 * each row as init's last argument and to click2LoadAction when the footer is clicked.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.inflate

class SeeMoreRecyclerViewAdapter<T, E>(val layoutRId: Int,
                                       var items: List<T>,
                                       var moreItem: E?,
                                       val init: (View, T, Int, List<T>, Any) -> Unit,
                                       val click2LoadAction: ((Any?) -> Unit)? = null,
                                       var fromWhere:String?= null):
        RecyclerView.Adapter<SeeMoreRecyclerViewAdapter.BaseHolder<in T>>() {

    /**
     * View type codes are 0 for rows and 1 for the footer. moreThreshold is recomputed on every
     * getItemViewType call.
     */
    private var itemViewType = 0
    private val footerViewType = 1
    private var moreThreshold = 0
    // TODO: for what is this variable?
    private var positions = ArrayList<Int>()

    abstract class BaseHolder<in T>(itemView: View): RecyclerView.ViewHolder(itemView)

    class ViewHolder<T>(view: View, val init: (View, T, Int, List<T>, Any) -> Unit):
            BaseHolder<T>(view) {

        fun bind(item: T, position: Int, items: List<T>, any: Any) {
            init(itemView, item, position, items, any)
        }
    }

    /**
     * Each bind replaces the click listener, so a recycled footer reports the moreItem it was last
     * bound with.
     */
    class FooterHolder<in T>(itemView: View, val clickAction: ((Any?) -> Unit)?): BaseHolder<T>(itemView) {
        fun bind(item:Any?) {
            with(itemView) {
                setOnClickListener {
                    clickAction?.invoke(item)
                }
            }
        }
    }

    fun setData(list: List<T>) {
        setData(list, true)
    }

    /**
     * Stores the new footer payload before the refresh, so rows and footer bind with it.
     */
    fun setData(list: List<T>, more: E?) {
        moreItem = more
        setData(list, true)
    }

    fun setData(list: List<T>, hasMore: Boolean) {
        // Copies the list, so later changes to the caller's list don't reach the adapter until
        // setData is called again.
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        return if(viewType == itemViewType) {
            val view = parent.inflate(layoutRId, false)
            SeeMoreRecyclerViewAdapter.ViewHolder(view, init)
        } else {
            //viewType == footerViewType will enter here
            // 发布选完位置后看附近页的更多item
            var layoutType = R.layout.view_see_more_footer
            if(fromWhere == "publish"){
                 layoutType = R.layout.view_see_more_footer_location_nearby
            }
            val view = parent.inflate(layoutType, false)
            SeeMoreRecyclerViewAdapter.FooterHolder(view, click2LoadAction)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<in T>, position: Int) {
        if(holder is ViewHolder<*>) {
            @Suppress("UNCHECKED_CAST")
            (holder as ViewHolder<T>).bind(items[position], position, items, moreItem ?: Unit)
        } else {
            @Suppress("UNCHECKED_CAST")
            (holder as FooterHolder<T>).bind(moreItem)
        }
    }

    override fun getItemCount():Int {
        val count = items.size
        // Location Nearby need display more information
        return if(fromWhere == "publish"){
            // 发布选完位置后看附近页的判断
            count + if (count < 5) {0} else {1}
        } else {
            // With 9 items this returns 10, and position 9 is the footer; with 8 items it returns
            // 8 and there is no footer.
            count + if (count < 9) {0} else {1}
        }
    }

    override fun getItemViewType(position: Int): Int {
        moreThreshold = if(fromWhere == "publish"){
                        5
                        } else {
                        9
                        }
        // Below the threshold every position is a row, which matches getItemCount adding nothing.
        return if(items.size >= moreThreshold)
                    if(position == itemCount - 1) footerViewType else itemViewType
                else
                    itemViewType
    }
}
