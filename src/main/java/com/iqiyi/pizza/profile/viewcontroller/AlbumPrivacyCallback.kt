/*
 * Posts the album to albumLiveData only when privacy is true and an album was given; otherwise it
 * does nothing.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.model.Album

class AlbumPrivacyCallback(
    private val controller: ProfileAlbumViewController,
    private val album: Album?
) : (Boolean) -> Unit {

    override fun invoke(privacy: Boolean) {
        if (privacy && album != null) {
            controller.albumLiveData.value = album
        }
    }
}
