/*
 * Fetches ten recommended albums and adds them to the controller's album list and as one new card.
 * It then posts success to cardLoadState and reports display statistics for those albums. A
 * response that is not a success changes nothing.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.AlbumRecommendResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.runSafe
import kotlinx.coroutines.CoroutineScope

class LoadMoreAlbumsCoroutine(private val controller: AlbumCardViewController) {

    suspend fun run(scope: CoroutineScope) {
        val response = FeedRepository.fetchRecommendedAlbums(sizePerPage = 10)
        if (response is PizzaSuccess<AlbumRecommendResult>) {
            val albums = response.successData?.albumList.orEmpty()
            // Holds the album count from before the append, so the statistics index the new albums
            // from there. For example, with 20 albums already held, the new ones start at index
            // 20.
            val start = controller.albums2.size
            // a missing album list adds nothing
            controller.albums2.addAll(albums)
            val card = AlbumCard(-1, null, null, albums, null, -1)
            controller.cards.add(card)
            controller.cardLoadState.value = Resource.success(null)
            // The statistics run through runSafe on the given scope, after the success state has
            // already been posted.
            scope.runSafe {
                val expandedIds = controller.expandedIds
                BlockStatisticHelper.instance.statisticBlocks(albums, start, expandedIds, block = { newIds, pl ->
                    DisplayBlockReporter.instance.reportCardBlock(newIds, controller.currentCardId.toString(), pl)
                })
                controller.expandedIds = expandedIds
            }
        }
    }
}
