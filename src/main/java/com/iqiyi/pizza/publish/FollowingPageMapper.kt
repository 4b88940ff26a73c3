/*
 * Turns a nullable Long into a LiveData page of followings. Each apply asks PizzaRepo for a page
 * of getPageSize() items and passes the value, null included, straight to it.
 */
package com.iqiyi.pizza.publish

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.repository.PizzaRepo

class FollowingPageMapper(val viewModel: AtViewModel) : Function<Long?, LiveData<Resource<PaginationResult<Following>>>> {
    override fun apply(input: Long?): LiveData<Resource<PaginationResult<Following>>> {
        return PizzaRepo.getFollowingLiveData(viewModel.getPageSize(), input)
    }
}
