/*
 * A stateless singleton that turns a string key into a LiveData of a user count by passing it
 * straight to PoiRepo.loadUserCount.
 */
package com.iqiyi.pizza.location

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.PoiRepo

object PopularityMapper : Function<String, LiveData<Resource<Int>>> {

    override fun apply(input: String): LiveData<Resource<Int>> {
        return PoiRepo.loadUserCount(input)
    }

}
