/*
 * Maps a follow-action target to LiveData: the target's uid goes to PizzaRepo.getUidLiveData, and
 * each emitted value is converted by LongResourceCallbackMapper, which keeps the target.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget
import com.iqiyi.pizza.repository.PizzaRepo

object FollowMapper : Function<FeedActionTarget<Long, Unit>, LiveData<Resource<FeedActionTarget<Long, Unit>>>> {
    override fun apply(target: FeedActionTarget<Long, Unit>): LiveData<Resource<FeedActionTarget<Long, Unit>>> {
        return Transformations.map(PizzaRepo.getUidLiveData(target.params), LongResourceCallbackMapper(target))
    }
}
