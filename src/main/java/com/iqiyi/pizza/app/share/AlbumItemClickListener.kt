/*
 * Toggles which album row is selected in the bind dialog, logs a pingback and redraws every row.
 */
package com.iqiyi.pizza.app.share

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.statistics.PingbackReporter

internal class AlbumItemClickListener(private val holder: FeedAlbumBindDialog.AlbumAdapter.AlbumViewHolder,
                                      private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportCollectionClick("album_listbtn")
        itemView.findViewById<ImageView>(R.id.iv_album_checked).let {
            // The checkmark view's tag holds this row's album id.
            val albumId = (it.tag as Long)
            with(holder.adapter.owner) {
                // Tapping the selected row again clears the selection to -1. For example, with 5
                // selected, tapping 5 gives -1 and tapping 7 gives 7.
                selectedAlbumId = if (albumId == selectedAlbumId) -1L else albumId
                holder.adapter.notifyDataSetChanged()
            }
        }
    }
}
