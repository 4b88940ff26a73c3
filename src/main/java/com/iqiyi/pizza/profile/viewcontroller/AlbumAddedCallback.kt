/*
 * Adds one to the album's feed count and posts its list position to countLiveData. Null statistics
 * or a null feedCount leave the count as it is.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.model.Album

class AlbumAddedCallback(
    private val controller: ProfileAlbumViewController
) : (Album, Int) -> Unit {

    override fun invoke(album: Album, position: Int) {
        album.statistics?.let {
            it.feedCount = it.feedCount?.plus(1)
        }
        controller.countLiveData.value = position
    }
}
