package com.iqiyi.pizza.following

import android.content.Intent
import android.os.Bundle
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.share.FeedAlbumBindDialog
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.LightAlbum

/**
 * Only starting activities is handled; the activity is launched from the fragment so its result
 * comes back to the fragment.
 */
class ShareDialogListener internal constructor(private val host: ShareDialogAction) : FeedAlbumBindDialog.AlbumCallback {
    override fun onAlbumBound(feed: Feed, album: LightAlbum?) {

    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        host.fragment.startActivityForResult(intent, requestCode, options)
        // Must run right after startActivityForResult so the slide-in animation applies to that
        // launch. It is skipped when the fragment is detached.
        host.fragment.activity?.overridePendingTransition(R.anim.anim_act_right_in, R.anim.anim_act_transition_still)
    }

}
