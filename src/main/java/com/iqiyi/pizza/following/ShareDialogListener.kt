package com.iqiyi.pizza.following

import android.content.Intent
import android.os.Bundle
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.share.FeedAlbumBindDialog
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.recommend.video.RecommendPlayerViewController

/**
 * Activities are launched from the fragment so their result comes back to the fragment; a chosen
 * album goes to the main screen's feed controller.
 */
class ShareDialogListener internal constructor(private val host: ShareDialogAction) : FeedAlbumBindDialog.AlbumCallback {
    override fun onAlbumBound(feed: Feed, album: LightAlbum?) {
        // No album takes the feed out of its album.
        val vc = host.fragment.mainViewModel?.getController(RecommendPlayerViewController::class.java) ?: return
        val position = PlayerPosition(host.fragment.feeds.indexOf(feed), 0)
        if (album == null) vc.removeFeedFromAlbum(position, feed) else vc.addFeedToAlbum(position, feed, album)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        host.fragment.startActivityForResult(intent, requestCode, options)
        // Must run right after startActivityForResult so the slide-in animation applies to that
        // launch. It is skipped when the fragment is detached.
        host.fragment.activity?.overridePendingTransition(R.anim.anim_act_right_in, R.anim.anim_act_transition_still)
    }

}
