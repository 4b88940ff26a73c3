/*
 * Turns a publish target into LiveData of album subscription results, each tagged with that
 * target.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget
import com.iqiyi.pizza.repository.FeedRepository

object PublishMapper : Function<FeedActionTarget<Pair<Long, Int>, Unit>, LiveData<Resource<FeedActionTarget<Pair<Long, Int>, Unit>>>> {
    override fun apply(target: FeedActionTarget<Pair<Long, Int>, Unit>): LiveData<Resource<FeedActionTarget<Pair<Long, Int>, Unit>>> {
        // params.first is the album id and params.second the vertical position, as packed by
        // MainViewModel.setPublishPosition. PositionMapper attaches the target to each emitted
        // resource.
        return Transformations.map(FeedRepository.subscribeAlbumLive(target.params.first, target.params.second), PositionMapper(target))
    }
}
