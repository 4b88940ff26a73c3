/*
 * Shows a list below a fixed empty-state header row at position 0, so there is always one more row
 * than the list has items, and an empty list shows only the header. isRelationlist picks which of
 * two empty-state layouts the header inflates, and the header binds nothing. Item rows pass each
 * item and its adapter position to init.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.inflate

class HeaderRecyclerAdapter<T>(val layoutRId: Int, var items: List<T>,var isRelationlist: Boolean = false,val init: (view: View, item: T, position : Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setData(list : List<T>){
        items = list
        notifyDataSetChanged()
    }

    companion object {
        private val ITEM_TYPE = 0
        private var HEADER_TYPE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE) {
            // init is cast to take Any so the non-generic ViewHolder can call it; items reach it
            // already cast from T to Any.
            return ViewHolder(parent.inflate(layoutRId), init as (view: View, item: Any, position: Int) -> Unit)
        } else {
            if(isRelationlist) {
                return HeaderHolder(parent.inflate(R.layout.content_followeelist_empty_state))
            }else{
                return HeaderHolder(parent.inflate(R.layout.content_following_empty_state))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // Position 0 is the header, so items start at position 1
                holder.bind(items[position - 1] as Any, position)
            }
            is HeaderHolder->{
                holder.bind()
            }
        }
    }

    /**
     * For example, 4 items give 5 rows, with items[0] at position 1.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if(position == 0){
        HEADER_TYPE
    } else{
        ITEM_TYPE
    }

    class ViewHolder(view: View, val init : (view: View, item: Any,position : Int) -> Unit) : RecyclerView.ViewHolder(view) {
        fun bind(item: Any,position : Int) {
            init(itemView, item, position)
        }
    }
    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {

        }
    }

}
