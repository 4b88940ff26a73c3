/*
 * A NetworkBoundResource that loads one album by albumId through FeedRepository.liveDataRequester
 * and passes the response body on as the result.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class AlbumInfoResource(val repo : FeedRepository,val albumId: Long, context: CoroutineContext) : NetworkBoundResource<Album, Album>(context) {
    /**
     * Answers true for any cached value, null included.
     */
    override fun shouldFetch(data: Album?): Boolean = true

    override fun processResponseBody(body: Album?): Album?
            = body.also {
        transformAlbum(it)
    }

    override fun createCall(): LiveData<ApiResponse<Album>>
            = FeedRepository.liveDataRequester.getAlbumInfo(albumId)

    protected fun transformAlbum(album: Album?): Album?
            = album
}
