/*
 * Share-sheet listener bound to one feed and player position. Every action first dismisses the
 * dialog; some then call back into the fragment or the view model.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.app.share.ShareActionListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.statistics.DisplayBlockReporter

class ShareCallback(val dialog: ShareBottomSheetDialog,
                    val presenter: RecommendFragment,
                    val feed: Feed,
                    val position: PlayerPosition) : ShareActionListener {

    override fun onDismiss() {
        dialog.dismiss()
    }

    override fun onCopyLink(data: ShareData?) {
        dialog.dismiss()
    }

    override fun onShareWeChat(data: ShareData?) {
        dialog.dismiss()
        presenter.reportVideoUrlChanged(feed)
    }

    override fun onShareWeChatMoments(data: ShareData?) {
        dialog.dismiss()
    }

    override fun onShareWeibo(data: ShareData?) {
        dialog.dismiss()
        // Uses the feed from the share data rather than the bound feed, and throws if the data or
        // its feed is null.
        presenter.releaseOldPlayer(data?.feed!!)
    }

    override fun onShareQq(data: ShareData?) {
        dialog.dismiss()
    }

    override fun onShareQqZone(data: ShareData?) {
        dialog.dismiss()
        presenter.requestWriteStoragePermission(feed)
    }

    override fun onDownloadVideo(data: ShareData?) {
        dialog.dismiss()
        // Collects the feed from the share data at the bound position; null data or a null feed
        // only dismisses the dialog.
        data?.feed?.let {
            presenter.viewModelOf()?.collectFeed(position, it)
        }
    }

    override fun onReport(data: ShareData?) {
        dialog.dismiss()
        data?.feed?.let {
            // For the user's own content, the share panel reopens with the same data and a
            // collection-play event is reported. Otherwise, the bound feed is removed at the view
            // model's current position.
            if (data.isSelf) {
                presenter.showSharePanel(it, data)
                DisplayBlockReporter.instance.reportCollectionPlay("3")
            } else {
                presenter.viewModelOf()?.run {
                    removeFeed(currentPosition, this@ShareCallback.feed)
                }
            }
        }
    }
}
