/*
 * Shows filter items as RecyclerView rows, each with an image, a name and a selection ring, and
 * passes row taps to an AdapterView-style click listener. Every bind attaches a new
 * FilterItemClickListener holding that row's position. It reads onItemClickListener only when the
 * row is tapped, so a listener set after binding still gets taps.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.ext.loadImage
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
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.loadCrossFade
import com.iqiyi.pizza.util.loadResourceCircle
import com.iqiyi.pizza.util.setVisibleOrInvisible

class FilterAdapter(
    private val context: Context,
    private var items: List<FilterItem>
) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the passed list itself rather than a copy and redraws every row; later edits to that
     * list appear only after another notify call.
     */
    fun updateItems(data: List<FilterItem>) {
        items = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(parent.inflate2(R.layout.item_filter))
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        RequestOptions()
        holder.image.loadImage(items[position].image)
        // The ring is loaded on every bind, and only the item's selected flag decides whether it
        // shows.
        holder.mask.loadResourceCircle(R.drawable.bg_filter_selected_ring)
        holder.name.text = items[position].name
        holder.mask.setVisibleOrInvisible(items[position].selected)
        // The position is fixed at bind time, so it stays accurate only until the rows are bound
        // again.
        holder.itemView.setOnClickListener(FilterItemClickListener(this, position))
    }

    internal var onItemClickListener: AdapterView.OnItemClickListener? = null

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_filter)
        val mask: ImageView = itemView.findViewById(R.id.iv_filter_mask)
        val name: TextView = itemView.findViewById(R.id.tv_filter_name)
    }
}
