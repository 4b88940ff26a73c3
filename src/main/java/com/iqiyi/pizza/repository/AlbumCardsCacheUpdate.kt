/*
 * Replaces the album card cache wholesale: existing cards are cleared before the new list is
 * saved, so an empty list leaves the cache empty.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.cache.AlbumCardCache
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.updateAlbumCardsCache(cards: List<AlbumCard>) {
    Logger2.debug(this.javaClass, "cacheCards delete")
    AlbumCardCache.instance.clearCards()
    Logger2.debug(this.javaClass, "cacheCards insert: ${cards.size}")
    AlbumCardCache.instance.saveCards(cards)
}
