/*
 * Shows a list of cover image paths and marks one as selected. setData replaces the list and the
 * selection. Tapping an item moves the mark, rebinds the old and new rows, and reports the tapped
 * position through the click callback.
 */
package com.iqiyi.pizza.edit.imagemovie.view

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.ext.visibleOrGone
import kotlinx.android.synthetic.main.item_cover_choose.view.*

class CoverChooseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<String>()
    // Position whose box is shown. It is not range-checked, so an index past the list simply marks
    // no row.
    private var selectedIndex = 0
    private var clickAction: CoverClickAction? = null

    fun setData(list: List<String>, selectedIndex: Int = 0) {
        items.clear()
        items.addAll(list)
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    fun setClickAction(clickAction: CoverClickAction) {
        this.clickAction = clickAction
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CoverViewHolder(viewGroup.inflate(R.layout.item_cover_choose, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position beyond the list is not bound, so that holder keeps whatever it showed before.
        if (items.size > position) {
            holder.itemView.cover_item_image.loadImage(items[position])
            if (position == selectedIndex) {
                holder.itemView.cover_item_box.visibleOrGone(true)
            } else {
                holder.itemView.cover_item_box.visibleOrGone(false)
            }
            holder.itemView.setOnClickListener {
                // The old index is saved before it is overwritten so both rows get rebound. For
                // example, moving from 2 to 5 refreshes rows 2 and 5.
                val i = selectedIndex
                selectedIndex = position
                notifyItemChanged(i)
                notifyItemChanged(selectedIndex)

                clickAction?.onCoverClick(position)
            }
        }

    }
}
