/*
 * Holds the topic list as LiveData driven by a refresh trigger. Each refresh() sets the trigger,
 * and switchMap replaces the source with the LiveData that TopicListMapper returns, so observers
 * follow only the newest load.
 */
package com.iqiyi.pizza.publish.topic

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Topic

class TopicViewModel(application: Application) : AndroidViewModel(application) {

    private val refreshTrigger = MutableLiveData<Boolean>()

    val topicsData: LiveData<Resource<List<Topic>>> = Transformations.switchMap(refreshTrigger, TopicListMapper(this))

    fun refresh() {
        refreshTrigger.value = true
    }

    val pageSize: Int = 200
}
