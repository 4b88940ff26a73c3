/*
 * Shows sticker thumbnails in a RecyclerView grid. Each cell has a rounded thumbnail, a
 * download-state badge and a selection marker. setData replaces the whole list, while updateData
 * swaps one entry in place and redraws only that cell. onBindViewHolder reads the item's flags,
 * chooses one of three ViewHolder badge states, and sends taps to the registered
 * AdapterView.OnItemClickListener.
 */
package com.iqiyi.pizza.camera.sticker

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.StickerItem
import com.iqiyi.pizza.ext.loadRoundedCornerImageAlongWithCenterCrop
import com.iqiyi.pizza.ext.setVisible

class StickerGridAdapter(
        private val context: Context
) : RecyclerView.Adapter<StickerGridAdapter.ViewHolder>() {

    private val items: MutableList<StickerItem> = arrayListOf()

    private var itemClickListener: AdapterView.OnItemClickListener? = null

    fun setData(dataList: List<StickerItem>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * An index equal to or past the current size is ignored, so a stale index after a shorter
     * setData changes nothing.
     */
    fun updateData(item: StickerItem, index: Int) {
        if (items.size > index) {
            items[index] = item
            notifyItemChanged(index)
        }
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.stickerThumbnail.loadRoundedCornerImageAlongWithCenterCrop(items[position].thumbnail, 15)
        // isDownloaded is checked before isDownloading, so an item with both flags set shows as
        // downloaded. An item with neither flag gets the not-downloaded badge.
        if (items[position].isDownloaded) {
            holder.onDownloaded()
        } else if (items[position].isDownloading) {
            holder.onDownloading()
        } else {
            holder.onNotDownloaded()
        }
        holder.stickerSelected.setVisible(items[position].isSelected)
        // The lambda captures position at bind time. The listener receives a null parent view and
        // an id of 0.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(null, it, position, 0L)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val stickerThumbnail: ImageView = itemView.findViewById(R.id.iv_sticker_thumbnail)

        val stickerDownloaded: ImageView = itemView.findViewById(R.id.iv_sticker_is_downloaded)

        val stickerSelected: ImageView = itemView.findViewById(R.id.iv_sticker_is_selected)

        /**
         * A recycled holder reuses the same badge, so each state sets the icon, visibility and
         * animation explicitly.
         */
        fun onDownloading() {
            stickerDownloaded.setVisible(true)
            stickerDownloaded.setImageResource(R.mipmap.ic_sticker_downloading)
            stickerDownloaded.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_camera_sticker_downloading))
        }

        fun onDownloaded() {
            stickerDownloaded.setVisible(false)
            stickerDownloaded.clearAnimation()
        }

        /**
         * Stops both the property animator and the view Animation, which a recycled holder may
         * still be running from onDownloading, before showing the static icon.
         */
        fun onNotDownloaded() {
            stickerDownloaded.setVisible(true)
            stickerDownloaded.animate().cancel()
            stickerDownloaded.clearAnimation()
            stickerDownloaded.setImageResource(R.mipmap.ic_sticker_downloaded)
        }
    }
}
