/*
 * Maps each focus trigger to the repository's topic focus-image LiveData and ignores the flag's
 * value, so false or null start the same load.
 */
package com.iqiyi.pizza.discovery

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.PizzaRepo

/**
 * Asynchronously map [Boolean] flag to [LiveData] list of [FocusImage]
 */
object FocusImageListMapper : Function<Boolean, LiveData<Resource<List<FocusImage>>>> {

    override fun apply(input: Boolean?): LiveData<Resource<List<FocusImage>>> {
        return PizzaRepo.getTopicFocusList()
    }

}
