/*
 * Maps a (position, uid) pair to a LiveData derived from PizzaManager's status LiveData for that
 * uid. Each value is converted by a PairResourceMapper built from the pair.
 */
package com.iqiyi.pizza.friend

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.PizzaManager

object RelationStatusMapper : Function<Pair<Int, Long>, LiveData<Resource<Pair<Int, Long>>>> {
    override fun apply(pair: Pair<Int, Long>): LiveData<Resource<Pair<Int, Long>>> {
        return Transformations.map(PizzaManager.getUidStatusLiveData(pair.second),
                PairResourceMapper(pair))
    }

}
