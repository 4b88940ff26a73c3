/*
 * Passes the given focus images to the repository's focus image cache in one suspending call.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.repository.FeedRepository

class UpdateFocusImagesCacheCoroutine(private val focusImages: List<AlbumFocusImage>) {

    suspend fun run() {
        FeedRepository.cacheFocusImages(focusImages)
    }
}
