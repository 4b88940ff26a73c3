/*
 * Callback for the album-binding share dialog. It forwards activity launches to the player
 * fragment and applies bind or unbind results to the view model at the host action's position.
 */
package com.iqiyi.pizza.player.common

import android.content.Intent
import android.os.Bundle
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.share.FeedAlbumBindDialog
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.LightAlbum

class ShareActionListener internal constructor(private val host: ShareDialogAction) : FeedAlbumBindDialog.AlbumCallback {
    /**
     * Starting from the fragment delivers the result to the fragment. The default transition is
     * replaced by the right-in and still animations.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        host.player.startActivityForResult(intent, requestCode, options)
        host.player.activity?.overridePendingTransition(
        R.anim.anim_act_right_in,
        R.anim.anim_act_transition_still)
    }

    override fun onAlbumBound(feed: Feed, album: LightAlbum?) {
        // A null album means the feed was unbound and is removed; otherwise the feed is added to
        // that album.
        if (album == null) {
            host.player.viewModel?.removeFromAlbum(host.position, feed)
        } else {
            host.player.viewModel?.addToAlbum(host.position, feed, album)
        }
    }
}
