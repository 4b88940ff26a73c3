/*
 * Switch-map function that turns a (position, uid) pair into a LiveData that follows
 * PizzaManager's uid data for that uid. Each value is rewrapped by RelationResourceMapper so that
 * it carries the original pair.
 */
package com.iqiyi.pizza.friend

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.PizzaManager

object FollowStatusMapper : Function<Pair<Int, Long>, LiveData<Resource<Pair<Int, Long>>>> {
    override fun apply(pair: Pair<Int, Long>): LiveData<Resource<Pair<Int, Long>>> {
        return Transformations.map(PizzaManager.getUidLiveData(pair.second),
                RelationResourceMapper(pair))
    }

}
