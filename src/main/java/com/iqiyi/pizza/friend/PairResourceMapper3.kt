/*
 * Turns a status resource into one carrying the fixed (position, uid) pair, keeping its status and
 * message but dropping its data.
 */
package com.iqiyi.pizza.friend

import android.arch.core.util.Function
import com.iqiyi.pizza.data.model.Resource

internal class PairResourceMapper3(private val counts: Pair<Int, Long>) :
    Function<Resource<Long>, Resource<Pair<Int, Long>>> {
    override fun apply(input: Resource<Long>): Resource<Pair<Int, Long>> {
        return Resource(input.status, counts, input.message)
    }
}
