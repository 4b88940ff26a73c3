/*
 * Rewraps a Resource of Long as a Resource of the stored pair, keeping the input's status and
 * message but dropping its data.
 */
package com.iqiyi.pizza.friend

import android.arch.core.util.Function
import com.iqiyi.pizza.data.model.Resource

class PairResourceMapper2(
        private val pair: Pair<Int, Long>) : Function<Resource<Long>, Resource<Pair<Int, Long>>> {
    override fun apply(input: Resource<Long>): Resource<Pair<Int, Long>> {
        return Resource(input.status, pair, input.message)
    }
}
