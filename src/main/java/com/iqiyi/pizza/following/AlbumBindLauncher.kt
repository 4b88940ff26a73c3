/*
 * Opens the album-binding bottom sheet for one feed, sending any screen the sheet launches through
 * the host fragment so that the result comes back to that fragment. Each show() call builds a
 * fresh dialog, wires its callback, gives it the feed and share data, then displays it.
 */
package com.iqiyi.pizza.following

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.share.FeedBindAlbumBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.LightAlbum

internal class AlbumBindLauncher(private val context: Context, private val fragment: FollowingDynamicFragment,
                                 private val feed: Feed, private val shareData: ShareData) {
    fun show() {

        val dialog = FeedBindAlbumBottomSheetDialog(context)
        dialog.callback = object : FeedBindAlbumBottomSheetDialog.EditFeedAlbumHelper {

            override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
                fragment.startActivityForResult(intent, requestCode, options)
                // Called right after the start so the new screen slides in from the right while
                // the current one holds still.
                fragment.activity?.overridePendingTransition(R.anim.anim_act_right_in, R.anim.anim_act_transition_still)
            }

            // Not joined: FollowingDynamicFragment, this launcher's host, is an older page kept out
            // of the build; the built following page joins the choice in ShareDialogListener.
            override fun onAlbumChosen(feed: Feed, album: LightAlbum?) {
            }
        }
        dialog.feed = feed
        dialog.shareData = shareData
        dialog.show()
    }
}
