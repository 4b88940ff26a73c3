/*
 * Builds the paginated feed LiveData when asked and ignores the input. With an album id set, it
 * asks FeedRepository for the selected feed id with a size of 10; otherwise it returns null.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.repository.FeedRepository

internal class FeedPageLoader(private val viewModel: MainViewModel) : Function<Void, LiveData<Resource<PaginationResult<Feed>>>?> {
    override fun apply(input: Void?): LiveData<Resource<PaginationResult<Feed>>>? {
        return if (viewModel.currentAlbumId.value != null) {
            FeedRepository.getFeedPagination(viewModel.selectedFeedId, 10)
        } else {
            null
        }
    }
}
