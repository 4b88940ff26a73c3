/*
 * Network-bound resource for one page of published albums, filtered by an optional album type and
 * a timestamp. shouldFetch answers true for any result.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.util2.Logger2
import kotlin.coroutines.CoroutineContext

class PublishedAlbumsResource(
        private val repo: FeedRepository,
        private val albumType: Int?,
        private val page: Int,
        private val timestamp: Long,
        context: CoroutineContext
) : NetworkBoundResource<AlbumResult, AlbumResult>(context) {

    override fun processResponseBody(result: AlbumResult?): AlbumResult? {
        // When the result or its album list is null, the logged size reads "null"; the result is
        // still returned.
        Logger2.debug(PublishedAlbumsResource::class.java, "getPublishedAlbums, raw size: ${result?.albumList?.size}")
        return result
    }

    override fun shouldFetch(result: AlbumResult?) = true

    override fun createCall(): LiveData<ApiResponse<AlbumResult>> {
        // The nullable albumType goes to the request unchanged, together with page and timestamp.
        return FeedRepository.liveDataRequester.getPublishAlbums(albumType, page, timestamp)
    }
}
