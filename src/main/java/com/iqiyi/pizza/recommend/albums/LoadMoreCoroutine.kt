/*
 * Asks the controller to fetch a card page and ignores the response.
 */
package com.iqiyi.pizza.recommend.albums

class LoadMoreCoroutine(private val controller: AlbumCardViewController) {

    suspend fun run() {
        controller.fetchCardsPage()
    }
}
