/*
 * Backs a RecyclerView with a single row layout and a list, handing each row's binding to the
 * caller's itemInit lambda, which every ViewHolder receives and invokes with its item view, item
 * and position.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.util.inflate2

/**
 * Description：列表适配器
 */
open class ItemListAdapter<T>(private val layoutResId: Int,
                              private var items: List<T>,
                              private val itemInit: (View, T, Int) -> Unit) : RecyclerView.Adapter<ItemListAdapter.ViewHolder<T>>() {

    class ViewHolder<in T>(view: View, private val itemBinder: (View, T, Int) -> Unit):RecyclerView.ViewHolder(view) {
        fun bind(item: T, position: Int) {
            this.itemBinder(this.itemView, item, position)
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * Swaps in the new list reference and redraws every row; the list is held as given, so
     * changing its contents elsewhere without calling this leaves the rows stale.
     */
    fun setItems(items: List<T>) {
        this.items = items
        this.notifyDataSetChanged()
    }

    fun getItems(): List<T> {
        return this.items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T> {
        return ViewHolder<T>(parent.inflate2(layoutResId), itemInit)
    }

    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) {
        holder.bind(items[position], position);
    }
}
