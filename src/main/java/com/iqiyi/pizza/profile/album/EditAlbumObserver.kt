/*
 * On each event opens AlbumCreateActivity for the current album, which is passed under
 * "album_info"; nothing happens while no album is loaded.
 */
package com.iqiyi.pizza.profile.album

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Parcelable

internal class EditAlbumObserver(private val activity: AlbumDetailActivity) : Observer<Void> {
    override fun onChanged(v: Void?) {
        activity.viewController.run {
            album?.let {
                Intent(activity, AlbumCreateActivity::class.java).also { intent ->
                    intent.putExtra("album_info", it as Parcelable)
                    if (activity !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    activity.startActivity(intent)
                }
            }
        }
    }
}
