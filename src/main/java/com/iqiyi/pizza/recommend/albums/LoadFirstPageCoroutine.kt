/*
 * Fetches the focus images and then the first card page, sharing one AlbumCardsLoadingAction
 * listener. It posts the combined outcome to preloadState.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.model.Resource

class LoadFirstPageCoroutine(internal val controller: AlbumCardViewController) {

    suspend fun run() {
        val listener = AlbumCardsLoadingAction(controller)
        val focusImagesResponse = controller.fetchFocusImages(true, listener)
        val cardsResponse = controller.fetchAlbumCards(true, listener)
        // A null response counts as a failure, so either fetch failing leads to the error state.
        if (focusImagesResponse?.isSuccessful() == true && cardsResponse?.isSuccessful() == true) {
            controller.preloadState.value = Resource.success(null)
        } else {
            controller.preloadState.value = Resource.error(null, "")
        }
    }
}
