/*
 * Fetches one page of the gold rank list and posts it through rankListLiveData. Each successful
 * page is appended to ranks, so observers receive every rank loaded so far.
 */
package com.iqiyi.pizza.signin.controller

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.GoldRank
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.util.launchWithContext

class GoldRankViewController : ViewController() {

    /**
     * Grows with each successful call, and nothing in this class clears it.
     */
    var ranks = mutableListOf<GoldRank>()

    val rankListLiveData = MutableLiveData<Resource<List<GoldRank>>>()

    fun loadRankList(page: Int) = launchWithContext {
        rankListLiveData.postValue(Resource.loading(null))
        when (val response = PizzaApi.fetchRankList(page)) {
            is PizzaSuccess -> {
                // Null data appends nothing, but success is still posted with the existing list.
                ranks.addAll(response.data ?: mutableListOf())
                rankListLiveData.setValue(Resource.success(ranks))
            }
            is PizzaError -> {
                // A null message becomes an empty string, and the error code is passed along.
                rankListLiveData.postValue(Resource.error(null, response.msg
                        ?: "", response.code))
            }
            is PizzaFailure -> {
                rankListLiveData.postValue(Resource.error(null, response.failureMessage, response.failureCode))
            }
        }
    }
}
