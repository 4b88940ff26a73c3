/*
 * Loads draw records page by page, 20 at a time. It keeps a cursor and a has-more flag between
 * calls and posts loading, success or error states to recordsLiveData. refresh starts over from
 * the first page, and loadMore fetches the next page only while more remain.
 */
package com.iqiyi.pizza.signin.controller

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Gift
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.util.launchWithContext

class GiftViewController : ViewController() {

    var pageCursor: Long? = null

    var hasMore = true

    val recordsLiveData = MutableLiveData<Resource<List<Gift>>>()

    /**
     * Once a response has said there are no more pages, this returns false without making a
     * request.
     */
    fun loadMore(): Boolean {
        return if (hasMore) {
            loadRecords()
            true
        } else {
            false
        }
    }

    fun refresh() {
        pageCursor = null
        hasMore = true
        loadRecords()
    }

    private fun loadRecords() = launchWithContext {
        recordsLiveData.postValue(Resource.loading(null))
        val response = PizzaApi.fetchDrawRecords(pageCursor, 20)
        // Taken from response.data whatever kind the response is. With no data, the cursor becomes
        // null and hasMore becomes false.
        pageCursor = response.data?.index
        hasMore = response.data?.hasMore ?: false
        when (response) {
            is PizzaSuccess -> {
                recordsLiveData.postValue(Resource.success(response.successData?.list))
            }
            is PizzaError -> {
                recordsLiveData.postValue(Resource.error<List<Gift>>(null, response.msg ?: ""))
            }
            is PizzaFailure -> {
                recordsLiveData.postValue(Resource.error<List<Gift>>(null, response.failureMessage, response.failureCode))
            }
        }
    }
}
