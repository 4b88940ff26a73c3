/*
 * Keeps the status and message of a Long-valued Resource but swaps its data for the request pair,
 * so the loaded Long is dropped.
 */
package com.iqiyi.pizza.friend

import android.arch.core.util.Function
import com.iqiyi.pizza.data.model.Resource

/**
 * 转换后的 Resource 对象作为 switchMap 的数据源的返回值
 */
internal class PairResourceMapper(private val pairValue: Pair<Int, Long>) : Function<Resource<Long>,
        Resource<Pair<Int, Long>>> {
    override fun apply(input: Resource<Long>): Resource<Pair<Int, Long>> {
        return Resource(input.status, pairValue, input.message)
    }

}
