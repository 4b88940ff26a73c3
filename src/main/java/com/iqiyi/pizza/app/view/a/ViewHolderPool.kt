/*
 * Keeps idle item holders in per-type lists so page adapters can reuse them instead of creating
 * new ones. Holders are reset on entry and handed out oldest first, and clear releases every
 * pooled holder before emptying all lists.
 */
package com.iqiyi.pizza.app.view.a

import android.util.SparseArray
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util2.Logger2

class ViewHolderPool {

    private val holderLists = SparseArray<MutableList<ItemHolder>>()

    fun getViewHolder2(viewType: Int): ItemHolder? {
        Logger2.debug(ViewHolderPool::class.java, "getViewHolder(viewType: ${viewType})")

        // A type never put has no list, and then, as with an empty list, null is returned so the
        // caller creates a holder.
        val list = holderLists[viewType]
        if (!list.isNullOrEmpty()) {
            return list.removeAt(0)
        }
        return null
    }

    fun putViewHolder2(viewType: Int, holder: ItemHolder) {
        Logger2.debug(ViewHolderPool::class.java, "putViewHolder(viewType: ${viewType}, holder: ${holder.toString()})")

        // Resetting on entry means a holder taken back out needs only binding.
        holder.reset()
        var list = holderLists[viewType]
        if (list == null) {
            list = mutableListOf()
            holderLists.put(viewType, list)
        }
        list.add(holder)
    }

    fun clear() {
        // SparseArray is walked by index because keys are sparse view types.
        val size = holderLists.size()
        for (i in 0..size - 1) {
            val list: MutableList<ItemHolder>? = holderLists.valueAt(i)
            list?.let {
                for (holder in list) {
                    holder.release()
                }
                list.clear()
            }
        }
        holderLists.clear()
    }

}
