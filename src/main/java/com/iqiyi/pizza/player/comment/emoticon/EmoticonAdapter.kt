/*
 * Recycler adapter that shows one emoticon per grid cell. Each cell loads its image from a file
 * path when the emoticon has no resource id, otherwise from the bundled resource, and a click
 * hands the emoticon to the listener.
 */
package com.iqiyi.pizza.player.comment.emoticon

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.loadResource
import kotlinx.android.synthetic.main.item_emoticon.view.*

class EmoticonAdapter internal constructor(
        private val values: List<Emoticon>,
        private val listener: EmoticonFragment.EmoticonListener?
) : RecyclerView.Adapter<EmoticonAdapter.EmoticonViewHolder>() {

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: EmoticonViewHolder, position: Int) {
        holder.bind(item = values[position], position = position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmoticonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_emoticon, parent, false)
        return EmoticonViewHolder(view)
    }

    inner class EmoticonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Sizes each cell to one seventh of the screen width to match the seven-column grid; a
            // 1080-pixel-wide screen gives 1080 / 7 = 154 pixels after integer division.
            itemView.layoutParams.width = itemView.context.resources.displayMetrics.widthPixels / 7
        }

        fun bind(item: Emoticon, position: Int) {
            // A resId of -1 marks an emoticon with no bundled resource, so its file path is loaded
            // instead.
            if (item.resId == -1) {
                itemView.iv_emoticon.loadImage(item.filePath)
            } else {
                itemView.iv_emoticon.loadResource(item.resId)
            }
            // With a null listener the click does nothing.
            itemView.setOnClickListener { listener?.onEmoticonSelected(item) }
        }
    }
}
