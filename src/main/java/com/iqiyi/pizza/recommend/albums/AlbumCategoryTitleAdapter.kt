/*
 * Binds a row of category titles and tracks one selected index, sizing each item from the measured
 * width of its name. Clicking an unselected title updates currentItem and rebinds every item so
 * the old and new selections restyle. It then passes the index and category to itemClickAction.
 */
package com.iqiyi.pizza.recommend.albums

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.AlbumCategory
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.sp2PixF

class AlbumCategoryTitleAdapter(private val albumCategories: List<AlbumCategory>,
                                private val itemClickAction: (Int, AlbumCategory) -> Unit)
    : RecyclerView.Adapter<AlbumCategoryTitleAdapter.TitleViewHolder>() {

    /**
     * Index of the selected title. Setting it from outside doesn't refresh the views, so a notify
     * call must follow.
     */
    var currentItem: Int = 0
    private val textPaint: TextPaint = TextPaint()

    /**
     * Measures text at 16sp regardless of selection, so widths don't depend on which title is
     * selected.
     */
    init {
        textPaint.isAntiAlias = true
        textPaint.textSize = 16.sp2PixF()
    }

    override fun onCreateViewHolder(container: ViewGroup, position: Int): TitleViewHolder {
        return TitleViewHolder(LayoutInflater.from(container.context)
            .inflate(R.layout.item_album_category_title, container, false))
    }

    override fun getItemCount(): Int = albumCategories.count()

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        getItemData(position)?.let { albumCategory ->
            val textWidth = textPaint.measureText(albumCategory.name ?: "")
            // Item width is the measured text plus 24.dip2Pix(), truncated to Int. If 24.dip2Pix()
            // is 72 and the text is 100.5px, the width is 172.
            holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
                width = (24.dip2Pix() + textWidth).toInt()
            }
            // The indicator spans 80% of the text width, so 100px of text gives an 80px bar.
            holder.itemView.findViewById<View>(R.id.v_indicator).layoutParams = holder.itemView.findViewById<View>(R.id.v_indicator).layoutParams.apply {
                width = (textWidth * 0.8f).toInt()
            }
            // isSelected, text size and bold weight all follow currentItem, so every rebind
            // restyles each item from it.
            holder.itemView.isSelected = position == currentItem
            holder.itemView.findViewById<TextView>(R.id.tv_category_name).apply {
                text = albumCategory.name
                textSize = if (position == currentItem) 18F else 16F
                paint.typeface = if (position == currentItem) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
            holder.itemView.setOnClickListener {
                // Clicks on the already selected title are ignored. notifyDataSetChanged rebinds
                // all rows because both the old and new selection change.
                if (currentItem != position) {
                    currentItem = position
                    notifyDataSetChanged()
                    itemClickAction.invoke(currentItem, albumCategory)
                }
            }
        }
    }

    /**
     * Returns null for out-of-range positions, and onBindViewHolder then leaves that holder as it
     * was last bound.
     */
    fun getItemData(position: Int) = if (position < 0 || getItemCount() <= position) null
        else albumCategories[position]

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
