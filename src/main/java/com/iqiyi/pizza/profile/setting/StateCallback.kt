/*
 * Handles the save started by saveNotice: it publishes the server's string reply as success, or an
 * error Resource with no data on a server error or failure. A null failure message falls back to
 * "failure", and server errors carry their code.
 */
package com.iqiyi.pizza.profile.setting

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class StateCallback(private val controller: SettingViewController) : PizzaBaseCallback<String>() {

    override fun onSuccess(data: String?) {
        controller.stateLiveData.postValue(Resource.success(data))
    }

    override fun onError(code: String) {
        controller.stateLiveData.postValue(Resource.error(null, "error", code))
    }

    override fun onFailure(msg: String?) {
        controller.stateLiveData.postValue(Resource.error(null, msg ?: "failure", null))
    }
}
