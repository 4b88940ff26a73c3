/*
 * Replaces the album cache with the given list by clearing it and then saving the new albums.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.cache.AlbumCache

class UpdateRecommendAlbumsCache(
    private val albums: List<Album>
) {

    suspend operator fun invoke() {
        AlbumCache.clearAlbums()
        // The save runs after the clear; reversing the two calls would clear what was just saved.
        AlbumCache.saveAlbums(albums)
    }
}
