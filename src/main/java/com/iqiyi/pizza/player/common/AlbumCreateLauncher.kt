/*
 * Opens AlbumCreateActivity for the album after a subscribe result arrives. It reaches the
 * fragment and the album through the SubscribeClickAction's own host.
 */
package com.iqiyi.pizza.player.common

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.iqiyi.pizza.profile.album.AlbumCreateActivity

/**
 * Action to launch album create page.
 */
internal class AlbumCreateLauncher(private val host: SubscribeClickAction) : (Boolean) -> Unit {

    override fun invoke(isSubscribe: Boolean) {
        // A false argument launches nothing.
        if (isSubscribe) {
            // Nothing is launched if the fragment has no context, as when it is not attached.
            host.host.fragment.context?.let {
                val intent = Intent(it, AlbumCreateActivity::class.java)
                // The album goes in as a Parcelable extra under "album_info".
                intent.putExtra("album_info", host.host.album as Parcelable)
                // A non-Activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
        }
    }
}
