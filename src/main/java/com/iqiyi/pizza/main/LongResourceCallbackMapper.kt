/*
 * Turns a Resource<Long> into a Resource that carries the constructor's FeedActionTarget in place
 * of the Long data. The Long payload is dropped, and status and message pass through unchanged.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class LongResourceCallbackMapper(private val source: FeedActionTarget<Long, Unit>)
    : Function<Resource<Long>, Resource<FeedActionTarget<Long, Unit>>> {
    override fun apply(input: Resource<Long>): Resource<FeedActionTarget<Long, Unit>> {
        return Resource(input.status, source, input.message)
    }
}
