/*
 * When run, sets the shared flag to false and posts a timeout error to the controller's records
 * LiveData.
 */
package com.iqiyi.pizza.signin.controller

import com.iqiyi.pizza.data.model.Resource
import kotlin.jvm.internal.Ref

class TimeoutRunnable(private val controller: DrawLotteryCoroutine, private val flag: Ref.BooleanRef) : Runnable {

    override fun run() {
        flag.element = false
        controller.controller.recordsLiveData.postValue(Resource.error(null, "timeout"))
    }
}
