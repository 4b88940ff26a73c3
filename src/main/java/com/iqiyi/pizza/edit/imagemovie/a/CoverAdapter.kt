/*
 * Shows a list of cover images and marks one of them as selected. updateData copies the given
 * paths into the adapter's own list, sets the selected position and rebinds every row. Each bind
 * loads the row's image and shows the selection box only on the selected row. It also attaches an
 * ItemClickListener holding that row's position, which moves the selection and passes the index to
 * the listener set through setClickAction.
 */
package com.iqiyi.pizza.edit.imagemovie.a

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.setVisibleOrGone

// 封面选择适配器
class CoverAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read and changed by ItemClickListener. It stays 0 until updateData sets it.
     */
    internal var selectedPosition = 0
    // 点击事件
    private var clickAction: IndexSelectListener? = null
    private val images = mutableListOf<String>()

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (images.size > position) {
            val imageView: ImageView = holder.itemView.findViewById(ViewIds.cover_item_image)
            imageView.loadImage(images[position])
            if (position == selectedPosition) {
                val view: ImageView = holder.itemView.findViewById(ViewIds.cover_item_box)
                view.setVisibleOrGone(true)
            } else {
                val view: ImageView = holder.itemView.findViewById(ViewIds.cover_item_box)
                view.setVisibleOrGone(false)
            }
            // A new listener is made on each bind, so the captured position matches the row as it
            // was last bound.
            holder.itemView.setOnClickListener(ItemClickListener(this, position))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int)
            : RecyclerView.ViewHolder = CoverViewHolder(viewGroup.inflate(R.layout.item_cover_choose, false))

    // 更新封面
    fun updateData(list: List<String>, position: Int) {
        images.clear()
        images.addAll(list)
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setClickAction(clickAction: IndexSelectListener) {
        this.clickAction = clickAction
    }

    internal fun getClickAction(): IndexSelectListener? {
        return clickAction
    }
}
