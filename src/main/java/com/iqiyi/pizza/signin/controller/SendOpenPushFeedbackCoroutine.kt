/*
 * Sends the open-push feedback request and reports the outcome through the controller's
 * taskDoneLiveData. A success posts the returned payload as it is, while both error and failure
 * post false.
 */
package com.iqiyi.pizza.signin.controller

import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi

suspend fun sendOpenPushFeedbackCoroutine(controller: WelfareViewController){
    val response = PizzaApi.sendOpenPushFeedback()
    when(response){
        is PizzaSuccess -> {
            controller.taskDoneLiveData.postValue(response.successData)
        }
        is PizzaError -> {
            controller.taskDoneLiveData.postValue(false)
        }
        is PizzaFailure -> {
            controller.taskDoneLiveData.postValue(false)
        }
    }

}
