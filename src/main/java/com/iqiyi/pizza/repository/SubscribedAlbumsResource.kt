/*
 * Loads one page of subscribed albums, 20 per request. It fetches on every request and logs the
 * raw album count before returning the body unchanged.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.util2.Logger2
import kotlin.coroutines.CoroutineContext

class SubscribedAlbumsResource internal constructor(private val repo: FeedRepo,
                                                    private val page: Int?,
                                                    context: CoroutineContext)
    : NetworkBoundResource<AlbumResult, AlbumResult>(context) {

    override fun shouldFetch(result: AlbumResult?): Boolean = true

    /**
     * The page number may be null and is forwarded as is; the page size is fixed at 20.
     */
    override fun createCall(): LiveData<ApiResponse<AlbumResult>> = FeedRepo.liveDataRequester
            .getSubscribedAlbums(page, 20)

    override fun processResponseBody(response: AlbumResult?): AlbumResult? {
        logAlbumResult(response)
        return response
    }

    /**
     * rawSize is null when either the result or its album list is null, and the log then shows
     * "null". The result is returned untouched.
     */
    protected fun logAlbumResult(result: AlbumResult?): AlbumResult? {
        val rawSize = result?.albumList?.size
        Logger2.debug(SubscribedAlbumsResource::class.java, "getSubscribedAlbums, raw size: $rawSize")
        return result
    }

}
