/*
 * Binds a list to rows that all share one layout, passing each row's view, item and position to
 * the init callback. setData stores the caller's list itself and redraws every row.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.ext.inflate

open class CommonRecyclerViewAdapter<T>(
        val layoutRId: Int,
        var items: List<T>,
        val init: (view: View, item: T, position: Int) -> Unit) :
        RecyclerView.Adapter<CommonRecyclerViewAdapter.ViewHolder<in T>>() {

    fun setData(list: List<T>) {
        // No copy is made, so later changes to this list appear only after another notify call.
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T> {
        return ViewHolder(parent.inflate(layoutRId), init)
    }

    override fun onBindViewHolder(holder: ViewHolder<in T>, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder<T>(view: View, val init: (view: View, item: T, position: Int) -> Unit) : RecyclerView.ViewHolder(view) {

        fun bind(item: T, position: Int) {
            init(itemView, item, position)
        }
    }
}
