/*
 * Feeds a RecyclerView of sticker thumbnails from an internal list that setItems replaces as a
 * whole and updateItem patches one slot at a time. Each bind loads a rounded thumbnail, puts the
 * holder's badge into one of three states, shows or hides the selection mark and forwards clicks
 * to an AdapterView-style listener.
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
import com.iqiyi.pizza.util.loadRoundedCustom
import com.iqiyi.pizza.util.setVisibleOrInvisible

class StickerAdapter(private val context: Context) : RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

    /**
     * The adapter's own list: setItems copies the caller's elements in, so later changes to the
     * caller's list don't reach the adapter.
     */
    private val stickerItems = ArrayList<StickerItem>()

    private var itemClickListener: AdapterView.OnItemClickListener? = null

    override fun getItemCount(): Int = stickerItems.size

    fun setItems(dataList: List<StickerItem>) {
        stickerItems.clear()
        stickerItems.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false)
        return StickerViewHolder(view)
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        holder.thumbnailView.loadRoundedCustom(stickerItems[position].thumbnail, 15)
        // isDownloaded is checked first, so an item flagged both downloaded and downloading hides
        // the badge; when both flags are false, the static ic_sticker_downloaded image is shown.
        if (stickerItems[position].isDownloaded) {
            holder.hideDownloadedBadge()
        } else if (stickerItems[position].isDownloading) {
            holder.showDownloadingIndicator()
        } else {
            holder.showDownloadedBadge()
        }
        setVisibleOrInvisible(holder.selectedView, stickerItems[position].isSelected)
        // Reports the position captured at bind time, with a null parent view and an id of 0.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(null, it, position, 0)
        }
    }

    fun updateItem(item: StickerItem, position: Int) {
        // Positions at or past the end are ignored instead of growing the list.
        if (stickerItems.size <= position) {
            return
        }
        stickerItems[position] = item
        notifyItemChanged(position)
    }

    fun setItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val thumbnailView: ImageView = itemView.findViewById(R.id.iv_sticker_thumbnail)

        private val downloadedView: ImageView = itemView.findViewById(R.id.iv_sticker_is_downloaded)

        val selectedView: ImageView = itemView.findViewById(R.id.iv_sticker_is_selected)

        fun hideDownloadedBadge() {
            setVisibleOrInvisible(downloadedView, false)
            // Holders are recycled, so one that spun for a downloading item would keep spinning
            // without this clear.
            downloadedView.clearAnimation()
        }

        fun showDownloadingIndicator() {
            setVisibleOrInvisible(downloadedView, true)
            downloadedView.setImageResource(R.mipmap.ic_sticker_downloading)
            downloadedView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_camera_sticker_downloading))
        }

        fun showDownloadedBadge() {
            setVisibleOrInvisible(downloadedView, true)
            downloadedView.clearAnimation()
            downloadedView.setImageResource(R.mipmap.ic_sticker_downloaded)
        }
    }
}
