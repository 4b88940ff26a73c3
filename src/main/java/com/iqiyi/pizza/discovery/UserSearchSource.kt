/*
 * Turns an id into user-type search results, asking PizzaManager with the view model's userKey as
 * read at each apply call.
 */
package com.iqiyi.pizza.discovery

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.repository.PizzaManager

internal class UserSearchSource(private val viewModel: SearchViewModel) :
        Function<Long, LiveData<Resource<SearchResult>>> {

    override fun apply(userId: Long): LiveData<Resource<SearchResult>> {
        return PizzaManager.getSearchLiveData(viewModel.userKey, userId, "user")
    }

}
