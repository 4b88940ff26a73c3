package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.local.db.entities.Feed

/**
 * Copies the album info of [source] onto another feed.
 */
internal class FeedAlbumCopier(val source: Feed) : (Feed) -> Unit {
    override fun invoke(it: Feed) {
        copyAlbumInfo(it)
    }

    /**
     * Overwrites all three album fields with the source's values, nulls included, so the target
     * matches the source's album state.
     */
    fun copyAlbumInfo(it: Feed) {
        it.apply {
            addedToAlbumIdByUser = source.addedToAlbumIdByUser
            albumId = source.albumId
            albumInfo = source.albumInfo
        }
    }
}
