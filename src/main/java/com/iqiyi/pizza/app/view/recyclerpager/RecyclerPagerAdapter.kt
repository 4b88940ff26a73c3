/*
 * Fits ViewPager paging to a holder and view-type model. instantiateItem takes a pooled holder or
 * creates one, binds it, adds its view and returns that view as the page key. destroyItem removes
 * the view and, if the holder allows reuse, returns it to the pool. The holder and its view type
 * travel on the view as tags, and destroyItem finds them there.
 */
package com.iqiyi.pizza.app.view.recyclerpager

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.utils.debug

abstract class RecyclerPagerAdapter(private val viewPool: PagerViewPool = PagerViewPool()) : PagerAdapter() {


    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder
    abstract fun onBindViewHolder(holder: PagerViewHolder, position: Int)
    abstract fun getViewType(position: Int): Int

    final override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewType = getViewType(position)
        // A negative type is refused because destroyItem reads a negative or missing type tag as
        // "do not pool".
        if (viewType < 0) {
            throw IllegalArgumentException("The view type must be greater than or equal to 0")
        }
        val viewHolder = viewPool.getViewHolder(viewType)?.apply {
            debug(RecyclerPagerAdapter::class.java, "reuse holder $this, viewType: $viewType")
        } ?: run {
            debug(RecyclerPagerAdapter::class.java, "new holder, viewType: $viewType")
            onCreateViewHolder(container, viewType).apply {
                // Tags are set only on new holders; a reused view keeps the tags it got when it
                // was created.
                itemView.setTag(R.id.tag_view_holder, this)
                itemView.setTag(R.id.tag_view_type, viewType)
            }
        }
        onBindViewHolder(viewHolder, position)
        container.addView(viewHolder.itemView)
        return viewHolder.itemView
    }

    final override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        val view = any as View
        container.removeView(view)
        val viewType = (view.getTag(R.id.tag_view_type) ?: -1) as Int
        val viewHolder = view.getTag(R.id.tag_view_holder)
        if (viewType >= 0) {
            if (viewHolder is PagerViewHolder && viewHolder.canReuse()) {
                debug(RecyclerPagerAdapter::class.java, "($position).destroyItem recycle holder $viewHolder, viewType: $viewType")
                viewPool.putViewHolder(viewType, viewHolder)
            }
        }
    }

    final override fun isViewFromObject(view: View, any: Any): Boolean {
        // The page key is the item view itself, so a page matches only its own view.
        return view == any
    }
}
