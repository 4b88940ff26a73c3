/*
 * Handles a tap on the new-album button. It logs a pingback, then checks whether album creation is
 * allowed. If the dialog has a callback and the check passes, the callback starts the album
 * creation screen for a result under the dialog's request code.
 */
package com.iqiyi.pizza.app.share

import android.content.Context
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.profile.album.AlbumCreateActivity
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.statistics.PingbackReporter

internal class AlbumButtonClickListener(private val owner: FeedAlbumBindDialog,
                                        private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportCollectionClick("new_albumbtn")
        owner.callback?.let {
            // The check answers through a callback, and nothing is launched when it reports false.
            ControlRepo.checkAlbumCreate { checked ->
                if (checked) {
                    Intent(context, AlbumCreateActivity::class.java).let { intent ->
                        it.startActivityForResult(intent, owner.requestCode)
                    }
                }
            }
        }
    }
}
