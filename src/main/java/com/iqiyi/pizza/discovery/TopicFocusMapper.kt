/*
 * Maps a Boolean trigger to the topic focus image list LiveData by calling
 * PizzaRepo.getTopicFocusList on each apply.
 */
package com.iqiyi.pizza.discovery

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData

import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.data.model.Resource

internal class TopicFocusMapper: Function<Boolean?, LiveData<Resource<List<FocusImage>>>> {
    /**
     * The input value, including null, is ignored.
     */
    override fun apply(input: Boolean?): LiveData<Resource<List<FocusImage>>> {
        return PizzaRepo.getTopicFocusList()
    }
}
