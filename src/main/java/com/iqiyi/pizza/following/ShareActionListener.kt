/*
 * Reacts to the choices in a feed's share sheet. Every callback dismisses the dialog first, then
 * runs its own action, if any. Some callbacks pass the feed's id and list position to the main
 * view model. Others call the share helpers with the dialog's context, or hand back to the
 * fragment.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.share.copyShareLink
import com.iqiyi.pizza.app.share.downloadWithPermission
import com.iqiyi.pizza.app.share.reportUser
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition

class ShareActionListener(private val contextView: ShareBottomSheetDialog,
                          private val dialog: ShareBottomSheetDialog,
                          private val fragment: FollowingFeedFragment,
                          private val feed: Feed,
                          private val position: Int) : com.iqiyi.pizza.app.share.ShareActionListener {
    override fun onDismiss() {
        dialog.dismiss()
    }

    override fun onCopyLink(data: ShareData) {
        dialog.dismiss()
        // If the feed has no id, or the fragment has no main view model, nothing beyond the
        // dismiss happens. The position is wrapped as PlayerPosition with 0 as its second value.
        feed.id?.let { id ->
            fragment.mainViewModel?.setPublishPosition(id, Feed.Status.PUBLIC.ordinal, PlayerPosition(position, 0))

        }
    }

    override fun onShareWeChat(data: ShareData) {
        dialog.dismiss()
        copyShareLink(contextView.context, feed, data)
    }

    override fun onShareWeChatMoments(data: ShareData) {
        dialog.dismiss()
        // This works like onCopyLink but passes the PRIVATE status ordinal instead of PUBLIC.
        feed.id?.let { id ->
            fragment.mainViewModel?.setPublishPosition(id, Feed.Status.PRIVATE.ordinal, PlayerPosition(position, 0))
        }
    }

    override fun onShareWeibo(data: ShareData) {
        dialog.dismiss()
        reportUser(contextView.context, feed)
    }

    override fun onShareQq(data: ShareData) {
        dialog.dismiss()
    }

    override fun onShareQqZone(data: ShareData) {
        dialog.dismiss()
        // This needs the fragment to still be attached to an activity.
        fragment.activity?.let { downloadWithPermission(it, feed, fragment.mainViewModel) }
    }

    override fun onDownloadVideo(data: ShareData) {
        dialog.dismiss()
    }

    override fun onReport(data: ShareData) {
        dialog.dismiss()
        // The fragment is called only when the share data carries a feed.
        if (data != null && data.feed != null) {
            FollowingFeedFragment.invokeShareFeed(fragment, feed, data)
        }
    }
}
