/*
 * Maps a user id to PizzaRepo's common-recommendation LiveData, so each new recommendUserId in
 * MainViewModel switches the observed source to that user's recommendations.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.CommonRecommendResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.PizzaRepo

object RecommendFollowMapper : Function<Long, LiveData<Resource<CommonRecommendResult<UserProfile>>>> {
    override fun apply(uid: Long): LiveData<Resource<CommonRecommendResult<UserProfile>>> {
        return PizzaRepo.getCommonRecommendLiveData(uid)
    }
}
