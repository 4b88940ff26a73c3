/*
 * Suspends while the controller fetches remote focus images, and the result is discarded.
 */
package com.iqiyi.pizza.recommend.albums

internal suspend fun AlbumCardViewController.getFocusImagesCoroutine() {
    getRemoteFocusImages()
}
