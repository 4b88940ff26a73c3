/*
 * Shows the album-binding share dialog for one feed. The dialog is created once, cached on the
 * fragment, and reused on later calls. Its callback starts activities through the fragment and
 * forwards album binding changes to the view model.
 */
package com.iqiyi.pizza.recommend.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.share.FeedAlbumBindDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.LightAlbum

internal class ShareDialogAction(private val context: Context,
                                 private val fragment: RecommendFragment,
                                 private val feed: Feed,
                                 private val data: ShareData) : () -> Unit {
    override fun invoke() {
        // The callback is attached only when the dialog is created, so it reads the feed that the
        // dialog passes back rather than the feed captured here.
        if (fragment.feedAlbumDialog == null) {
            fragment.feedAlbumDialog = FeedAlbumBindDialog(context)
            fragment.feedAlbumDialog?.setCallback(object: FeedAlbumBindDialog.AlbumCallback {
                override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
                    fragment.startActivityForResult(intent, requestCode, options)
                    // Applied right after the launch so the new activity slides in from the right
                    // while this one stays still.
                    fragment.activity?.overridePendingTransition(R.anim.anim_act_right_in, R.anim.anim_act_transition_still)
                }
                override fun onAlbumBound(feed: Feed, album: LightAlbum?) {
                    val vm = fragment.viewModel ?: return
                    // A null album means the feed was unbound, so it is removed at the current
                    // position instead of added.
                    if (album == null) {
                        vm.removeFromAlbum(vm.currentPosition, feed)
                    } else {
                        vm.addToAlbum(vm.currentPosition, feed, album)
                    }
                }
            })
        }

        // Feed and share data are set on every call before showing, so a reused dialog always
        // shows the current feed.
        with(fragment) {
            feedAlbumDialog?.bindFeed(feed)
            feedAlbumDialog?.setShareData(data)
            feedAlbumDialog?.show()
        }
    }
}
