/*
 * Turns each requested cursor into a page of followed users. Every value set on cursorTrigger
 * makes switchMap call FollowingPageMapper and switch followingResults to the LiveData it returns.
 */
package com.iqiyi.pizza.publish

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.publish.entities.Following

class AtViewModel(application: Application) : AndroidViewModel(application) {

    private var cursorTrigger = MutableLiveData<Long?>()

    private val pageSize = 20

    val followingResults: LiveData<Resource<PaginationResult<Following>>> =
            Transformations.switchMap(cursorTrigger, FollowingPageMapper(this))

    fun requestCursor(cursor: Long?) {
        // setValue must run on the main thread, and even a repeated cursor re-runs the mapper.
        cursorTrigger.value = cursor
    }

    fun getPageSize() = pageSize
}
