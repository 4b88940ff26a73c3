/*
 * Pools idle page holders in one list per view type: putViewHolder resets a holder and appends it,
 * getViewHolder removes the oldest one, and clear releases every pooled holder.
 */
package com.iqiyi.pizza.app.view.recyclerpager

import android.util.SparseArray
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.utils.debug

class PagerViewPool {

    private val viewHolders = SparseArray<MutableList<PagerViewHolder>>()

    fun getViewHolder(viewType: Int): PagerViewHolder? {
        debug(javaClass, "getViewHolder(viewType: $viewType)")
        val holders = viewHolders.get(viewType)
        // Removes from the front, so each type's holders are handed out first-in first-out;
        // returns null when none of that type is pooled.
        return if (!holders.isNullOrEmpty()) viewHolders.get(viewType).removeAt(0) else null
    }

    fun putViewHolder(viewType: Int, holder: PagerViewHolder) {
        debug(javaClass, "putViewHolder(viewType: $viewType, holder: $holder)")
        holder.reset()
        // The list for a view type is created and registered the first time a holder of that type
        // is put.
        val holders = viewHolders.get(viewType) ?: {
            val new = mutableListOf<PagerViewHolder>()
            viewHolders.put(viewType, new)
            new
        }()
        holders.add(holder)
    }

    fun clear() {
        for (index in 0 until viewHolders.size()) {
            val holders = viewHolders.valueAt(index)
            holders?.let {
                for (holder in holders) {
                    holder.release()
                }
                holders.clear()
            }
        }
        viewHolders.clear()
    }
}
