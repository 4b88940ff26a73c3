/*
 * Looks up the uid status for a FeedActionTarget's params and maps each emitted Resource<Long>
 * back to a Resource holding that same target.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget
import com.iqiyi.pizza.repository.PizzaRepo

internal object PlayerPositionMapper : Function<FeedActionTarget<Long, Unit>, LiveData<Resource<FeedActionTarget<Long, Unit>>>> {
    override fun apply(source: FeedActionTarget<Long, Unit>): LiveData<Resource<FeedActionTarget<Long, Unit>>> {
        // Transformations.map runs LongResourceMapper on every emission of the repository
        // LiveData, as long as the returned LiveData is observed.
        return Transformations.map(PizzaRepo.instance.getUidStatusLiveData(source.params), LongResourceMapper(source))
    }
}
