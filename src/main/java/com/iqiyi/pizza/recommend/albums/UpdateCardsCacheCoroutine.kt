/*
 * Hands the given album cards to the repository's card cache in one suspending call.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.repository.FeedRepository

class UpdateCardsCacheCoroutine(private val cards: List<AlbumCard>) {

    suspend fun run() {
        FeedRepository.cacheAlbumCards(cards)
    }
}
