/*
 * Passes refreshed album cards to controller.saveCardsOf, the same path AlbumCardsLoadedCallback
 * uses.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.model.AlbumCard

internal class AlbumCardsRefreshedCallback(private val controller: AlbumCardViewController) : (List<AlbumCard>) -> Unit {
    override fun invoke(data: List<AlbumCard>) {
        controller.saveCardsOf(data)
    }
}
