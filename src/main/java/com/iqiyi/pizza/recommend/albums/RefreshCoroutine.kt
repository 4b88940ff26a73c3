/*
 * Resets the user state, fetches a card page again and posts its success, or null, to loadingMore.
 */
package com.iqiyi.pizza.recommend.albums

class RefreshCoroutine(private val controller: AlbumCardViewController) {

    suspend fun run() {
        controller.cachedUserId = null
        controller.isLoggedIn = true
        val response = controller.fetchCardsPage()
        controller.loadingMore.value = response?.isSuccessful()
    }
}
