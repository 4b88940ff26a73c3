/*
 * Loads albums into one growing list and tells the view what changed through loadResult, as an
 * (offset, size) pair, so it can add only the new rows. loadAlbums first posts a loading state.
 * When paginationIndex is 0, it also clears the list and resets hasMore. It then takes the
 * recommend path when categoryType is 100 and the category path otherwise. Each path appends the
 * albums it receives, moves paginationIndex forward, and reports exposure for the positions added.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.runSafe

class AlbumCategoryContentViewController : ViewController() {

    // 取类型以用来适配差异化展示样式
    var categoryType = 100
        get() = field

    // 分类id
    var categoryId = 0L

    // 分页index
    var paginationIndex = 0L

    // 无论是加载新的数据,都是在该集合上追加操作
    val albums = mutableListOf<Album>()

    // 是否可以加载更多
    var hasMore = true

    val isAlbumsEmpty get() = albums.isEmpty()

    /**
     * The default categoryType of 100 selects the recommend path.
     */
    val isRecommendCategory get() = categoryType == 100

    /**
     * The pair holds the first new position and the total count. For example, 20 albums followed
     * by 15 more gives (20, 35). An empty list gives (0, 0).
     */
    val loadResult = MutableLiveData<Resource<Pair<Int, Int>>>() // offset, size

    // load albums
    fun loadAlbums() = launchOnMain {
        loadResult.value = Resource.loading(null)

        // An index of 0 marks a fresh load such as a refresh, so appending starts over from an
        // empty list.
        if (paginationIndex == 0L) {
            hasMore = true
            albums.clear()
        }

        if (isRecommendCategory) {
            getRemoteRecommendAlbums()
        } else {
            getAlbumsByCategoryId()
        }
    }

    // 获取推荐专辑列表并缓存
    private suspend fun getRemoteRecommendAlbums() {
        val response = FeedRepository.fetchRecommendedAlbums(false)
        // This request takes no page, so paginationIndex is only counted up here. That keeps the
        // next loadAlbums call from clearing the list.
        response.consume(onSuccess = { result ->

            val offset = albums.size
            result.data?.run { albumList?.let { albumList ->
                albums.addAll(albumList)
                FeedRepository.cacheAlbums(albumList)
                // The offset was captured before addAll, so only newly added albums are reported.
                // Nothing is reported when the response has no list.
                reportAlbumExposure(offset) }
            }

            paginationIndex++
            loadResult.value = if (albums.isEmpty()) {
                Resource.success(Pair(0, 0))
            } else {
                Resource.success(Pair(offset, albums.size))
            }
        }, onFailure = { failure ->
            loadResult.value = Resource.error(null, failure.failureMessage, failure.failureCode)
        }, onError = { error ->
            error.run {
                // A missing message is posted as an empty string.
                loadResult.value = Resource.error(null, msg?:"", code)
            }
        })
    }

    // 以分类id获取对应分类下专辑
    private suspend fun getAlbumsByCategoryId() {
        // Asks for 20 albums at the current index. The index and hasMore returned by the server
        // then replace the local values.
        FeedRepository.fetchAlbumsByCategory(categoryId, paginationIndex, 20).consume(onSuccess = { page ->

            page.data?.let { pagination ->
                paginationIndex = pagination.index
                hasMore = pagination.hasMore
                val offset = albums.size
                pagination.list?.let { albums.addAll(it) }
                loadResult.value = if (albums.isEmpty()) {

                    Resource.success(Pair(0, 0))
                } else {

                    Resource.success(Pair(offset, albums.size))
                }
                reportAlbumExposure(offset)
            }

        }, onFailure = { failure ->

            loadResult.value = Resource.error(null, failure.failureMessage, failure.failureCode)

        }, onError = { error ->

            loadResult.value = Resource.error(null, error.msg ?: "", error.code)
        })
    }

    /**
     * Reports each album from offset to the end of the list, with its position and categoryId.
     * When offset equals the size, nothing is reported.
     */
    private fun reportAlbumExposure(offset: Int) = runSafe {

        val size = albums.size
        (offset until size).forEach { position ->

            DisplayBlockReporter.instance.reportCategoryPage(albums[position].id.toString(), position, categoryId.toString())
        }
    }
}
