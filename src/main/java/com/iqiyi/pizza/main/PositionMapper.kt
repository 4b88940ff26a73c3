/*
 * Rewraps a Resource<Unit> so that it carries the fixed publish target as its data.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

class PositionMapper(private val position: FeedActionTarget<Pair<Long, Int>, Unit>) : Function<Resource<Unit>, Resource<FeedActionTarget<Pair<Long, Int>, Unit>>> {
    override fun apply(input: Resource<Unit>): Resource<FeedActionTarget<Pair<Long, Int>, Unit>> {
        // Status, message and code pass through unchanged, and the input's data is dropped.
        return Resource(input.status, position, input.message, input.code)
    }

}
