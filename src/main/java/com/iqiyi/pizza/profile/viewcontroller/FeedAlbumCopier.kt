/*
 * Copies the album fields of a captured feed onto whichever feed it is invoked with, acting as a
 * one-argument callback.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class FeedAlbumCopier(private val feed: Feed) : (Feed) -> Unit {

    override fun invoke(it: Feed) {
        it.apply {
            addedToAlbumIdByUser = feed.addedToAlbumIdByUser
            albumId = feed.albumId
            albumInfo = feed.albumInfo
        }
    }
}
