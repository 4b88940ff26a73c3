/*
 * Maps a (position, uid) pair to PizzaManager's status LiveData for that uid. Each emitted
 * resource is rewritten by PairResourceMapper3 so that it carries the same pair as its data.
 */
package com.iqiyi.pizza.friend

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.PizzaManager

internal object RelationSwitchMapper : Function<Pair<Int, Long>, LiveData<Resource<Pair<Int, Long>>>> {
    override fun apply(input: Pair<Int, Long>): LiveData<Resource<Pair<Int, Long>>> {
        return Transformations
                .map(PizzaManager.getUidStatusLiveData(userId = input.second),
                        PairResourceMapper3(input))
    }
}
