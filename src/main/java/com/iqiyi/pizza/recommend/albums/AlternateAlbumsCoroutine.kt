/*
 * Replaces the albums of the card at position with a fresh recommended batch, keeping at most the
 * first four, then posts position to cardIndex so its observers can redraw that card.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.model.AlbumRecommendResult
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FeedRepository

/**
 * 换一批操作
 */
internal suspend fun alternateAlbums(controller: AlbumCardViewController, position: Int) {
    val result = FeedRepository.fetchRecommendedAlbums()
    when (result) {
        is PizzaSuccess<*> -> {
            val data = result.successData as AlbumRecommendResult?
            var albumList = data?.albumList
            if (albumList != null && albumList.size > 4) {
                albumList = albumList.subList(0, 4)
            }
            if (albumList != null) {
                controller.cards[position].albums = albumList
            }
            // This is set on every success, even when the album list is null and the card stays
            // unchanged.
            controller.cardIndex.setValue(position)
        }
    }
}
