/*
 * Loads the discovery home list and the focus-image list, exposing each to observers as LiveData
 * of Resource. getDiscoveryListWithFeed posts LOADING and then one final state from a single
 * repository call. loadFocusImages only sets a trigger, and switchMap then observes whatever
 * LiveData FocusImageListMapper returns for it.
 */
package com.iqiyi.pizza.discovery

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.DiscoveryResult
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.util.launchOnMain

class DiscoveryViewController : ViewController() {

    //首页视频初始化数据的结果
    val discoveryResult = MutableLiveData<Resource<DiscoveryResult>>()

    /**
     * Page size sent with every discovery request.
     */
    private val pageSize = 12

    //用户id，默认是null
    private var userId: Long? = null

    //由 loadFocusImages 触发
    private val focusTrigger = MutableLiveData<Boolean>()

    //focusTrigger 触发时加载焦点图列表
    val focusImages: LiveData<Resource<List<FocusImage>>> =
            Transformations.switchMap(focusTrigger, FocusImageListMapper)

    fun getDiscoveryListWithFeed(userId: Long?) {
        // The request below reads this stored field rather than the parameter.
        this.userId = userId

        // Every state goes through postValue, so observers get it on the main thread. If LOADING
        // and the result are posted before the main thread runs, only the last value is delivered.
        launchOnMain {
            discoveryResult.postValue(Resource(Status.LOADING, null, "", ""))
            val response = PizzaRepo.getDiscoveryList(this@DiscoveryViewController.userId, pageSize)
            if (response is PizzaSuccess) {
                val result = response.successData
                // A success with no payload is still reported as ERROR, with an empty message and
                // code.
                if (null == result) {
                    discoveryResult.postValue(Resource(Status.ERROR, null, "", ""))
                } else {
                    discoveryResult.postValue(Resource(Status.SUCCESS, result, "", ""))
                }
            } else if (response is PizzaFailure) {
                // Only a failure carries the server message and code into the Resource; a
                // PizzaError leaves both empty.
                discoveryResult.postValue(Resource(Status.ERROR, null, response.failureMessage, response.failureCode))
            } else if (response is PizzaError) {
                discoveryResult.postValue(Resource(Status.ERROR, null, "", ""))
            }
        }


    }

    fun loadFocusImages() {
        // LiveData does not skip equal values, so every call fires switchMap again with the same
        // true and reapplies the mapper. Setting value must happen on the main thread.
        focusTrigger.value = true
    }
}
