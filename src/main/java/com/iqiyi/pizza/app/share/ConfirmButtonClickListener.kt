/*
 * Confirms the album choice for the dialog's feed and closes the dialog. With no feed, the tap
 * does nothing, not even dismiss.
 */
package com.iqiyi.pizza.app.share

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class ConfirmButtonClickListener(private val owner: FeedAlbumBindDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportCollectionClick("add_confirmbtn")
        owner.feed?.let {
            val lastBoundId = it.addedToAlbumIdByUser
            if (owner.selectedAlbumId != lastBoundId) { // 如果绑定新专辑，或者绑定状态有变化，都要通知上层更新数据展示
                // If the selection was cleared, this looks up -1.
                owner.callback?.onAlbumBound(it, owner.albumAdapter.findAlbumById(owner.selectedAlbumId))
            }
            owner.dismiss()
        }
    }
}
