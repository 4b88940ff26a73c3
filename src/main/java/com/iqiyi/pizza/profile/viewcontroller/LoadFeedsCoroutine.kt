/*
 * Loads one page of a user's feeds into an AbstractProfileListController and reports the outcome
 * through its loadState and message fields. The class wraps the top-level function as a suspend
 * callback and ignores the scope it is given. A null nextIndex marks a fresh load, so the
 * controller is reset before the fetch. After a successful fetch, nextIndex holds the cursor for
 * the following page.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.util.applyLocalPaths
import kotlinx.coroutines.CoroutineScope

internal class LoadFeedsCoroutine(private val controller: AbstractProfileListController,
                                  private val uid: Long?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadFeedsCoroutine(controller, uid)
}

internal suspend fun loadFeedsCoroutine(controller: AbstractProfileListController, uid: Long?) {
    // Without a uid nothing is fetched, and loadState is left as it was.
    if (uid == null) return
    // A fresh load clears the old list and profileId and assumes more pages, so stale items never
    // mix with the first page.
    if (controller.nextIndex == null) {
        controller.apply {
            hasMore = true
            feeds.clear()
            profileId = null
        }
    }
    val result = controller.fetchFeeds(uid)
    when (result) {
        is PizzaSuccess -> {
            val pagination = result.data
            if (pagination != null) {
                controller.nextIndex = pagination.index
                controller.hasMore = pagination.hasMore
                // initialCount is the size before this page, so the success pair spans the new
                // items; e.g. 20 old items plus 10 new yields (20, 30).
                val initialCount = controller.feeds.size
                if (initialCount == 0) {
                    controller.onFirstPageLoaded()
                }
                // Local paths are applied in place to each feed before it is appended.
                // onFeedsLoaded receives the raw page list and the old size.
                pagination.list?.let {
                    controller.feeds.addAll(it.map { feed ->
                        feed.applyLocalPaths()
                        feed
                    })
                    controller.onFeedsLoaded(it as MutableList<Feed>, initialCount)
                }
                // An empty list after loading reports (0, 0), which is the same as (initialCount,
                // size) with nothing loaded.
                controller.loadState.value = if (controller.feeds.isEmpty()) {
                    Resource.success(Pair(0, 0))
                } else {
                    Resource.success(Pair(initialCount, controller.feeds.size))
                }
            }
        }
        is PizzaFailure -> {
            controller.loadState.value = Resource.error(
                    data = null,
                    msg = result.failureMessage,
                    errorCode = result.failureCode)
            // A failed fetch leaves nextIndex unchanged, so a first load that fails leaves it
            // null. The load-more toast therefore appears only when a later page fails.
            if (controller.nextIndex != null) {
                controller.message.value = AppContext.instance.resources.getString(R.string.album_load_more_failure)
            }
        }
        is PizzaError -> {
            // Handled like a failure, except that a null message becomes an empty string.
            controller.loadState.value = Resource.error(
                    data = null,
                    msg = result.msg ?: "",
                    errorCode = result.code)
            if (controller.nextIndex != null) {
                controller.message.value = AppContext.instance.resources.getString(R.string.album_load_more_failure)
            }
        }
    }
}
