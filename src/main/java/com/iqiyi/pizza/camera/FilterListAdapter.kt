/*
 * Binds a list of filter items to a RecyclerView, showing each item's image and name, plus a ring
 * overlay when the item is selected. Taps are passed to an AdapterView.OnItemClickListener with a
 * null parent, the bound position and an id of 0. setData replaces the whole list and redraws
 * every row, so no per-item change notice is sent.
 */
package com.iqiyi.pizza.camera

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.FilterItem
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.loadRoundImage
import com.iqiyi.pizza.ext.setVisible

class FilterListAdapter(private val context: Context, data: List<FilterItem>) : RecyclerView.Adapter<FilterListAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by setData; the adapter never copies or changes the list.
     */
    private var filterItems = data
    private var onItemClickListener: AdapterView.OnItemClickListener? = null

    fun setData(data: List<FilterItem>) {
        this.filterItems = data
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int = filterItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        RequestOptions()
        holder.filterImage.loadRoundImage(filterItems[position].image)
        // The mask always loads the same ring drawable; only its visibility changes with the
        // selected flag.
        holder.filterMask.loadRoundImage(R.drawable.bg_filter_selected_ring)

        holder.filterName.text = filterItems[position].name
        holder.filterMask.setVisible(filterItems[position].selected)

        // The listener is read when the tap happens, so one set after binding still gets taps. The
        // position is the one captured when the row was bound.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(null, it, position, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_filter))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filterImage: ImageView = itemView.findViewById(R.id.iv_filter)
        val filterMask: ImageView = itemView.findViewById(R.id.iv_filter_mask)
        val filterName: TextView = itemView.findViewById(R.id.tv_filter_name)
    }
}
