/*
 * Holds a private followings LiveData seeded with an empty list, so its value starts non-null,
 * plus a fixed page size of 20.
 */
package com.iqiyi.pizza.profile.task

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.publish.entities.Following

class ModifyProfileViewModel(application: Application) : AndroidViewModel(application) {
    private var followings: MutableLiveData<List<Following>> = MutableLiveData()
    private val pageSize = 20

    init {
        followings.value = mutableListOf()
    }

}
