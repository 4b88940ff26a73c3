/*
 * Supplies ViewPager pages by reusing holders kept in a pool keyed by view type. instantiateItem
 * asks the subclass for a type, takes a pooled holder or creates and tags a new one, then binds it
 * and adds its view. destroyItem removes the view, reads the holder and type back from its tags,
 * and pools the holder only if it agrees to be recycled. A pool can be passed in so several
 * adapters share holders.
 */
package com.iqiyi.pizza.app.view.a

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util2.Logger2

/**
 * @param viewPool optional
 */
abstract class PagerHolderAdapter(private val viewPool: ViewHolderPool = ViewHolderPool()) : PagerAdapter() {

    final override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        val view = any as View
        container.removeView(view)

        // An untagged view reads as -1 and is never pooled.
        val viewType = view.getTag(R.id.tag_view_type) as Int? ?: -1
        val holder: Any? = view.getTag(R.id.tag_view_holder)
        if (viewType >= 0 && holder is ItemHolder) {
            if (holder.canRecycle()) {
                Logger2.debug(PagerHolderAdapter::class.java, "($position).destroyItem recycle holder ${holder.toString()}, viewType: ${viewType}")
                // The pool resets the holder as it takes it in.
                viewPool.putViewHolder2(viewType, holder)
            }
        }
    }

    /**
     * The page object returned by instantiateItem is the holder's view itself, so identity
     * comparison is enough.
     */
    final override fun isViewFromObject(view: View, any: Any) = view == any

    final override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var viewType = getViewType(position)
        // Negative types are rejected because destroyItem treats a negative type as not poolable.
        if (viewType < 0) {
            throw IllegalArgumentException("The view type must be greater than or equal to 0")
        }
        var holder = viewPool.getViewHolder2(viewType)
        if (holder == null) {
            Logger2.debug(PagerHolderAdapter::class.java, "new holder, viewType: ${viewType}")
            holder = createViewHolder(container, viewType)
            // Tags are set only on creation, since a reused view still carries them from its first
            // use.
            holder.itemView.setTag(R.id.tag_view_holder, holder)
            holder.itemView.setTag(R.id.tag_view_type, viewType)
        } else {
            Logger2.debug(PagerHolderAdapter::class.java, "reuse holder ${holder.toString()}, viewType: ${viewType}")
        }

        // Binding happens on every instantiation, for both new and reused holders.
        bindViewHolder(holder, position)
        container.addView(holder.itemView)

        return holder.itemView
    }

    /**
     * 获取view的类型，子类必须保证如果是相同的类型的话，必须要是可以相互复用的
     */
    abstract fun getViewType(position: Int): Int

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): ItemHolder

    abstract fun bindViewHolder(holder: ItemHolder, position: Int)

}
