/*
 * switchMap function for follow requests. For each pair it queries follower data by the pair's
 * Long and maps every Resource onto the original pair through PairResourceMapper.
 */
package com.iqiyi.pizza.friend

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.PizzaManager

/**
 * 将原始结果转换为 PairResourceMapper 的形式
 */
internal object FriendFollowSwitchMapper : Function<Pair<Int, Long>, LiveData<Resource<Pair<Int, Long>>>> {
    override fun apply(input: Pair<Int, Long>): LiveData<Resource<Pair<Int, Long>>> {
        return Transformations.map(PizzaManager.getFollowerLiveData(input.second), PairResourceMapper(input))
    }
}
