/*
 * Handles the result of an album request for InteractMessageActivity. Success and error both close
 * the loading dialog. Success then opens AlbumDetailActivity with the album, and error shows a
 * failure toast.
 */
package com.iqiyi.pizza.message

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Parcelable
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.profile.album.AlbumDetailActivity
import com.iqiyi.pizza.util.AndroidUtils

/** Opens the album a message links to. */
class AlbumInfoObserver(private val activity: InteractMessageActivity) : Observer<Resource<Album>> {
    override fun onChanged(resource: Resource<Album>?) {
        // A null resource has a null status and falls to the else branch, so it changes nothing,
        // like a loading state.
        when (resource?.status) {
            Status.SUCCESS -> {
                activity.dismissLoading()
                // A success with no album only closes the dialog, and no screen opens.
                resource.data?.let {
                    // The album goes under "extra_album_info" as a Parcelable extra.
                    activity.startActivity(Intent(activity, AlbumDetailActivity::class.java).putExtra("extra_album_info", it as Parcelable))
                }
            }
            Status.ERROR -> {
                activity.dismissLoading()
                AndroidUtils.showToastWithGravity(activity, activity.getString(R.string.recommendation_public_feed_hint_pull_refresh_fail))
            }
            else -> {
            }
        }
    }
}
