/*
 * Loads the next page of prime scene types, using the same request as the advanced list but with 0
 * as the last argument. It adds the page to primeSceneTypes, clearing the list first when asked,
 * and reports through primeResource. Any failure or error posts ERROR with 0 and leaves the list
 * unchanged.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaRepo

internal suspend fun CoShootViewModel2.getMorePrimeCoShoot(clearBeforeAdd: Boolean) {
    val resp = PizzaRepo.getSceneTypes(primeSelectedSceneId, 3, 0)
    val respLiveData = primeResource
    when (resp) {
        is PizzaSuccess -> {
            // A success with null data posts nothing, so observers of primeResource get no update.
            resp.successData?.let {
                primeHasMore = it.hasMore
                // The returned index is sent by the next call, which is how the next page is
                // chosen.
                primeSelectedSceneId = it.index
                it.list?.let {
                    updateDownloadStates(it)
                    if (clearBeforeAdd) {
                        primeSceneTypes.clear()
                    }
                    primeSceneTypes.addAll(it)
                }
                // For example, 5 new items with hasMore true posts 5, while the last page posts
                // null.
                respLiveData.value = Resource(Status.SUCCESS,
                        if (primeHasMore) {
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
