/*
 * Maps a feed page resource to a pair of a first-page flag and a copy of the resource. The flag is
 * true when the view model had no selectedFeedId before this page. On success, the view model's
 * selectedFeedId and autoRefresh are updated from the page, and local paths are applied to each
 * feed.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.util.applyLocalPaths

internal class FeedPageMapper(private val viewModel: MainViewModel): Function<Resource<PaginationResult<Feed>>, Pair<Boolean, Resource<PaginationResult<Feed>>>> {
    override fun apply(t: Resource<PaginationResult<Feed>>): Pair<Boolean, Resource<PaginationResult<Feed>>> {
        val isFirstPage = viewModel.selectedFeedId == null
        t.takeIf { it.status == Status.SUCCESS }?.let {
            viewModel.selectedFeedId = it.data?.index
            viewModel.autoRefresh = it.data?.hasMore == true
            t.data?.list?.forEach { it.applyLocalPaths() }
        }
        return Pair(isFirstPage, Resource(t.status, t.data, t.message))
    }
}
