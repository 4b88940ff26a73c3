/*
 * Fetches remote album cards, calling setFirstLoad(false) before the request and
 * setFirstLoad(true) only on a successful result, so a null result leaves it false.
 */
package com.iqiyi.pizza.recommend.albums

internal suspend fun AlbumCardViewController.getAlbumCardsCoroutine() {
    setFirstLoad(false)
    val res = getRemoteAlbumCards()
    if (res?.isSuccessful() == true) {
        setFirstLoad(true)
    }
}
