/*
 * Binds one grid row to a VideoEditModel and is called by LoadMoreAdapter with the row view, the
 * item and its position. Video tabs (tabUsage 0) show a thumbnail and duration and choose click
 * behaviour from item.supported. Other tabs load the picture file itself and attach picture
 * listeners. Each listener receives this binder and reaches the fragment through it, so every tap
 * ends at the fragment's controller or a dialog. Rows are recycled, so the video branches set the
 * cover's color filter and listeners explicitly, and the selection marker is rewritten for every
 * item.
 */
package com.iqiyi.pizza.edit.localmedia

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.ImageLoader2
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.formatDuration
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * Holds the fragment so the listeners it creates can reach the controller, the tab and the aspect
 * check.
 */
internal class MediaItemBinder(val fragment: LocalMediaFragment) : (View, VideoEditModel, Int) -> Unit { // itemView, item, position
    override fun invoke(itemView: View, item: VideoEditModel, position: Int) {
        if (fragment.tabUsage == 0) {
            // A null or empty thumbnail path skips the image load and shows the placeholder color
            // directly.
            if (!TextUtils.isEmpty(item.thumbnailPath))
            // bind image
            ImageLoader2.with(itemView.context)
                    .load(item.thumbnailPath)
                    .placeholder(ColorDrawable(ContextCompat.getColor(fragment.context!!, R.color.gingerbreadPlaceholder)))
                    .centerCropRequest()
                    .into(itemView.findViewById<ImageView>(ViewIds.iv_cover))
            else itemView.findViewById<ImageView>(ViewIds.iv_cover).setImageDrawable(ColorDrawable(ContextCompat.getColor(fragment.context!!, R.color.gingerbreadPlaceholder)))
            // The duration label is shown only for video rows; the picture branch leaves it
            // untouched.
            itemView.findViewById<TextView>(ViewIds.tv_duration).setVisibleOrGone(true)
            // bind duration
            itemView.findViewById<TextView>(ViewIds.tv_duration).text = item.duration.formatDuration()
            // A null value leaves the row inert, 1 enables selection and preview, and any other
            // value, such as 0, masks the cover and answers every tap with the unsupported toast.
            when (item.supported) {
                null -> {
                    // Taps on the row, the icon and the index are swallowed by shared no-op
                    // listeners.
                    itemView.setOnClickListener(ItemNoOpClickListener)
                    itemView.findViewById<ImageView>(ViewIds.iv_selected).setOnClickListener(SelectIconNoOpClickListener)
                    itemView.findViewById<TextView>(ViewIds.tv_selected_index).setOnClickListener(SelectIndexNoOpClickListener)
                    // Clearing the filter removes any mask a recycled row still carries from an
                    // unsupported item.
                    itemView.findViewById<ImageView>(ViewIds.iv_cover).setColorFilter(0)
                    itemView.findViewById<ImageView>(ViewIds.iv_cover).setOnClickListener(null)
                }
                1 -> {
                    // bind select click listener
                    itemView.findViewById<ImageView>(ViewIds.iv_selected).setOnClickListener(SelectVideoClickListener(this, itemView, position))
                    itemView.findViewById<TextView>(ViewIds.tv_selected_index).setOnClickListener(SelectVideoIndexClickListener(this, itemView, position))
                    itemView.findViewById<ImageView>(ViewIds.iv_cover).setColorFilter(0)
                    // A tap on the cover opens a preview, while the icon and the index toggle
                    // selection.
                    itemView.findViewById<ImageView>(ViewIds.iv_cover).setOnClickListener(VideoItemClickListener(item, this, itemView, position))
                }
                else -> {
                    // Tints the cover with the mask color to mark the video as unsupported.
                    itemView.findViewById<ImageView>(ViewIds.iv_cover).setColorFilter(fragment.resources.getColor(R.color.colorLocalVideoMask))
                    // Each of the four targets gets its own UnsupportedVideoClickListener, so any
                    // tap gives the same toast and pingback.
                    itemView.setOnClickListener(UnsupportedVideoClickListener(this, itemView, position))
                    itemView.findViewById<ImageView>(ViewIds.iv_selected).setOnClickListener(UnsupportedVideoClickListener(this, itemView, position))
                    itemView.findViewById<TextView>(ViewIds.tv_selected_index).setOnClickListener(UnsupportedVideoClickListener(this, itemView, position))
                    itemView.findViewById<ImageView>(ViewIds.iv_cover).setOnClickListener(UnsupportedVideoClickListener(this, itemView, position))
                }
            }
        } else {
            // bind image
            ImageLoader2.with(itemView.context)
                    .load(item.path)
                    .placeholder(ColorDrawable(ContextCompat.getColor(fragment.context!!, R.color.gingerbreadPlaceholder)))
                    .centerCropRequest()
                    .into(itemView.findViewById<ImageView>(ViewIds.iv_cover))
            // Pictures are bound without a supported check; the aspect check runs only when the
            // icon or index is tapped, and the cover opens a preview.
            itemView.findViewById<ImageView>(ViewIds.iv_selected).setOnClickListener(PictureSelectClickListener(item, this, itemView, position))
            itemView.findViewById<TextView>(ViewIds.tv_selected_index).setOnClickListener(PictureSelectIndexClickListener(item, this, itemView, position))
            itemView.findViewById<ImageView>(ViewIds.iv_cover).setOnClickListener(PhotoItemClickListener(item, this, itemView, position))
        }
        // bind selected status
        if (item.selectedIndex == 0) {
            // A selectedIndex of 0 means unselected. Any other value marks the icon selected and
            // is shown as the label text, so 3 shows "3".
            itemView.findViewById<ImageView>(ViewIds.iv_selected).isSelected = false
            itemView.findViewById<TextView>(ViewIds.tv_selected_index).text = ""
        } else {
            itemView.findViewById<ImageView>(ViewIds.iv_selected).isSelected = true
            itemView.findViewById<TextView>(ViewIds.tv_selected_index).text = item.selectedIndex.toString()
        }
    }
}
