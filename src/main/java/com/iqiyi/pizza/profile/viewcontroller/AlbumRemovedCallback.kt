/*
 * Lowers the album's feed count by one, never below zero: 3 becomes 2, 1 becomes 0, and null
 * becomes 0. It then posts the position to countLiveData.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.model.Album

class AlbumRemovedCallback(
    private val controller: ProfileAlbumViewController
) : (Album, Int) -> Unit {

    override fun invoke(album: Album, position: Int) {
        album.statistics?.let {
            it.feedCount = if ((it.feedCount ?: 0L) > 1L) it.feedCount?.minus(1) else 0L
        }
        controller.countLiveData.value = position
    }
}
