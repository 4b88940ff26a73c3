/*
 * Rewraps a uid result as a result that carries a fixed (position, uid) pair. It keeps the status
 * and message and drops the original data.
 */
package com.iqiyi.pizza.friend

import android.arch.core.util.Function
import com.iqiyi.pizza.data.model.Resource

class RelationResourceMapper(val pair: Pair<Int, Long>) : Function<Resource<Long>, Resource<Pair<Int, Long>>> {
    override fun apply(resource: Resource<Long>): Resource<Pair<Int, Long>> {
        return Resource(resource.status, pair, resource.message)
    }
}
