/*
 * Keeps the first album of a recommendation response on the view model and reports the outcome
 * through nextAlbumState; a success carries no data, so observers read targetAlbum instead.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.model.AlbumRecommendResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class AlbumRecommendCallback(
    private val controller: PlayerFeedViewModel
) : PizzaBaseCallback<AlbumRecommendResult>() {
    override fun onSuccess(data: AlbumRecommendResult?) {
        // A null result, a null list or an empty list all leave targetAlbum null, but a success is
        // still posted.
        controller.targetAlbum = data?.albumList?.firstOrNull()
        controller.nextAlbumState.value = Resource.success(null)
    }

    override fun onError(errorCode: String) {
        // The error keeps the code and has an empty message; onFailure does the reverse.
        controller.nextAlbumState.value = Resource.error(null, "", errorCode)
    }

    override fun onFailure(message: String?) {
        controller.nextAlbumState.value = Resource.error(null, message ?: "")
    }

}
