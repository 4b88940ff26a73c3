/*
 * Network-bound resource for the list of light publish albums. It takes no request parameters, and
 * shouldFetch answers true for any result.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class LightAlbumsResource(
        private val repo: FeedRepository,
        context: CoroutineContext
) : NetworkBoundResource<List<LightAlbum>, List<LightAlbum>>(context) {

    override fun processResponseBody(result: List<LightAlbum>?): List<LightAlbum>? {
        // Returns the list unchanged; a null or empty list is passed on as is.
        return result
    }

    override fun shouldFetch(result: List<LightAlbum>?) = true

    override fun createCall(): LiveData<ApiResponse<List<LightAlbum>>> {
        return FeedRepository.liveDataRequester.getLightPublishAlbums()
    }
}
