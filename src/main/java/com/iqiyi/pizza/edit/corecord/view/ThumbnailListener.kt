/*
 * Writes each loaded thumbnail bitmap into the fragment's list and refreshes the adapter. On a
 * failed load, it posts a fresh range update to the thumbnail RecyclerView.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.callback.ImageLoadCallback
import com.iqiyi.pizza.data.model.VideoCutThumbnail

class ThumbnailListener(internal val owner: CoRecordCutFragment) : ImageLoadCallback {

    override fun onLoadStart() {
        // do nothing...
    }

    override fun onLoadComplete(index: Int, bitmap: Bitmap) {
        // An index equal to or past the list size is dropped instead of throwing.
        if (index >= owner.thumbnails.size) {
            return
        }
        owner.thumbnails[index] = VideoCutThumbnail(bitmap, true)
        owner.thumbAdapter?.notifyDataSetChanged()
    }

    override fun onLoadFailed() {
        owner.view?.findViewById<RecyclerView>(ViewIds.rv_thumbnails)?.post(ScrollUpdateRunnable(this))
    }

}
