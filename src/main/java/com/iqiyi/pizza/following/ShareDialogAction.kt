/*
 * Shows the album-binding dialog for a feed. A ShareDialogListener, given this action, receives
 * the dialog's callbacks.
 */
package com.iqiyi.pizza.following

import android.content.Context
import com.iqiyi.pizza.app.share.FeedAlbumBindDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.data.local.db.entities.Feed

internal class ShareDialogAction(private val context: Context,
                                 val fragment: FollowingFeedFragment,
                                 private val feed: Feed,
                                 private val shareData: ShareData) : () -> Unit {
    override fun invoke() {
        // The callback, feed and share data are all set before show(), so the dialog has them once
        // it is visible.
        FeedAlbumBindDialog(context).apply {
            setCallback(ShareDialogListener(this@ShareDialogAction))
            bindFeed(this@ShareDialogAction.feed)
            setShareData(shareData)
            show()
        }
    }
}
