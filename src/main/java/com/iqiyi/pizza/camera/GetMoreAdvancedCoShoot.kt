/*
 * Fetches the next page of advanced scene types and merges it into the view model's list, then
 * publishes the result through advancedResource. On success, the has-more flag and scene id are
 * updated from the response. On failure or error, an ERROR resource with 0 is posted and the list
 * is left unchanged.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaRepo

internal suspend fun CoShootViewModel2.getMoreAdvancedCoShoot(clearBeforeAdd: Boolean) {
    val resp = PizzaRepo.getSceneTypes(advancedSelectedSceneId, 3, 1)
    val respLiveData = advancedResource
    when (resp) {
        is PizzaSuccess -> {
            // If successData is null, nothing is posted to advancedResource.
            resp.successData?.let {
                advancedHasMore = it.hasMore
                // The next call sends this index back, so repeated calls move forward page by
                // page.
                advancedSelectedSceneId = it.index
                it.list?.let {
                    updateDownloadStates(it)
                    if (clearBeforeAdd) {
                        advancedSceneTypes.clear()
                    }
                    advancedSceneTypes.addAll(it)
                }
                // The data carries the page size only while more pages remain: 3 items with
                // hasMore true gives 3, while hasMore false gives null.
                respLiveData.value = Resource(Status.SUCCESS,
                        if (advancedHasMore) {
                            it.list?.size
                        } else {
                            null
                        },
                        "",
                        ""
                )
            }
        }
        is PizzaFailure -> {
            respLiveData.value = Resource(Status.ERROR, 0, "", "")
        }
        is PizzaError -> {
            respLiveData.value = Resource(Status.ERROR, 0, "", "")
        }
    }
}
