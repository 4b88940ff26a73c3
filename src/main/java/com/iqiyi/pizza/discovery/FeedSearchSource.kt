/*
 * Turns an id into feed-type search results from PizzaManager, reading the view model's albumKey
 * and pageSize at each apply call, so later changes to either apply to the next request.
 */
package com.iqiyi.pizza.discovery

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.repository.PizzaManager

internal class FeedSearchSource(private val viewModel: SearchViewModel) :
        Function<Long, LiveData<Resource<SearchResult>>> {

    override fun apply(feedId: Long): LiveData<Resource<SearchResult>> {
        return PizzaManager.getSearchLiveData(viewModel.albumKey, feedId, "feed", viewModel.pageSize)
    }

}
