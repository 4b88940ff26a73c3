/*
 * Hands a loaded list of album cards unchanged to controller.saveCardsOf.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.model.AlbumCard

internal class AlbumCardsLoadedCallback(private val controller: AlbumCardViewController) : (List<AlbumCard>) -> Unit {
    override fun invoke(data: List<AlbumCard>) {
        controller.saveCardsOf(data)
    }
}
