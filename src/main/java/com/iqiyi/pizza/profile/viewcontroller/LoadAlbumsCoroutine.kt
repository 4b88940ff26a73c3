/*
 * Loads one page of a user's published albums; LoadAlbumsCoroutine only adapts getAlbums to a
 * suspend block that takes a scope. albumId is the paging cursor: null means the first page, which
 * clears albums and resets hasMore. Each success stores the response's index as the next cursor.
 * Outcomes go to statsLiveData, and failed load-more requests also post a message.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.util2.runSafe
import kotlinx.coroutines.CoroutineScope

internal class LoadAlbumsCoroutine(private val controller: ProfileAlbumViewController,
                                   private val profileUid: Long?,
                                   private val refresh: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = controller.getAlbums(scope, profileUid, refresh)
}

internal suspend fun ProfileAlbumViewController.getAlbums(scope: CoroutineScope, profileUid: Long?, refresh: Boolean) {
    // A null uid returns before any state is touched.
    val uid = profileUid ?: return
    if (albumId == null) {
        hasMore = true
        albums.clear()
    }
    when (val response = FeedRepository.fetchPublishedAlbums(uid, albumId)) {
        is PizzaSuccess -> {
            response.data?.apply {
                // The cursor and hasMore come from this response and are used by the next call.
                albumId = index
                this@getAlbums.hasMore = this.hasMore
                val lastSize = albums.size
                list?.let { albums.addAll(it) }
                // Posts old size to new size. For example, 20 albums plus a page of 10 gives 20 to
                // 30. An empty result gives 0 to 0.
                statsLiveData.value = Resource.success(0 to 0).takeIf { albums.isEmpty() }
                    ?: Resource.success(lastSize to albums.size)
                scope.runSafe {
                    // A refresh clears selectedIds so exposure tracking starts over.
                    // statisticBlocks receives only this page, with lastSize as the page's
                    // starting position in albums.
                    if (refresh) {
                        selectedIds.clear()
                    }
                    val ids = selectedIds
                    BlockStatisticHelper.statisticBlocks(
                        list as MutableList<Album>, lastSize, ids, AlbumExposureCallback(
                            this@apply,
                            lastSize,
                            this@getAlbums,
                            scope
                        )
                    )
                    selectedIds = ids
                }
            }
        }
        is PizzaFailure -> {
            statsLiveData.value = Resource.error(
                null,
                response.failureMessage,
                response.failureCode
            )
            // On a failure albumId is unchanged, so it is non-null only after an earlier page
            // succeeded. A failed first page therefore sets only the error state and shows no
            // message.
            if (albumId != null) {
                messageLiveData.value = AppContext.sharedInstance.resources
                    .getString(R.string.album_load_more_failure)
            }
        }
        is PizzaError -> {
            statsLiveData.value = Resource.error(
                null,
                response.msg ?: "",
                response.code
            )
            if (albumId != null) {
                messageLiveData.value = AppContext.sharedInstance.resources
                    .getString(R.string.album_load_more_failure)
            }
        }
    }
}
