/*
 * Rewraps each Resource<Long> so its data is the fixed FeedActionTarget, keeping status and
 * message. PlayerPositionMapper uses it to tag uid status results with the target that requested
 * them.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class LongResourceMapper(private val source: FeedActionTarget<Long, Unit>) : Function<Resource<Long>, Resource<FeedActionTarget<Long, Unit>>> {
    override fun apply(input: Resource<Long>): Resource<FeedActionTarget<Long, Unit>> {
        return Resource(input.status, source, input.message)
    }
}
