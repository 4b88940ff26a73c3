/*
 * Applies a search result page to the view model. The cursor is a running count of feeds received,
 * and more pages are assumed while the reported result size exceeds that count. Every outcome
 * publishes to feedsState under the request tag and clears loadingMore.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class SearchResultCallback(
        private val presenter: PlayerFeedViewModel,
        private val loadMode: Int,
        private val requestTag: String)
    : PizzaBaseCallback<SearchResult>() {

    override fun onSuccess(result: SearchResult?) {
        if (result != null) {
            // This uses the cursor before this page is added. For example, size 50 and cursor 40
            // give true, and the cursor becomes 50. The next page then sees 50 > 50 and gives
            // false. A missing feedContent gives false.
            presenter.canLoadMore = result.feedContent != null &&
                    (result.feedContent?.resultSize?.toLong() ?: 0L) > (presenter.pageCursor ?: 0L)
            // mode 0 starts a new list instead of appending
            if (loadMode == 0) {
                presenter.feeds.clear()
            }
            // A null cursor starts from this page's size. The cursor is not reset in mode 0.
            result.feedContent?.list?.let { list ->
                presenter.pageCursor = presenter.pageCursor?.plus(list.size) ?: list.size.toLong()
                presenter.feeds.addAll(list)
                presenter.feedListDirty = true
            }
        }
        presenter.feedsState.value = Resource(Status.SUCCESS, null, requestTag)
        presenter.loadingMore = false
    }

    override fun onError(code: String) {
        presenter.feedsState.value = Resource(Status.ERROR, null, requestTag)
        presenter.loadingMore = false
    }

    override fun onFailure(s: String?) {
        presenter.feedsState.value = Resource(Status.ERROR, null, requestTag)
        presenter.loadingMore = false
    }
}
