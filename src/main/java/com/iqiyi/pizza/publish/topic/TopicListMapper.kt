package com.iqiyi.pizza.publish.topic

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.repository.PizzaManager

/**
 * Maps a refresh signal to a LiveData of topics loaded from the repository.
 *
 * @property viewModel The topic view model whose page size is requested.
 *
 */
internal class TopicListMapper(private val viewModel: TopicViewModel) :
        Function<Boolean, LiveData<Resource<List<Topic>>>> {

    /**
     * The refresh value itself is ignored; every emission starts a new load sized by the view
     * model's page size.
     */
    override fun apply(refreshRelay: Boolean?): LiveData<Resource<List<Topic>>> {
        return PizzaManager.instance.getTopicsLiveData(viewModel.pageSize)
    }
}
