/*
 * Handles the notice fetch started by SettingViewController.loadNotice: success stores the notice
 * in the controller and publishes it, while a server error or failure publishes an error Resource
 * with no data.
 */
package com.iqiyi.pizza.profile.setting

import com.iqiyi.pizza.data.model.Notice
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class NoticeCallback(private val controller: SettingViewController) : PizzaBaseCallback<Notice>() {

    override fun onSuccess(data: Notice?) {
        // Stored before posting so later updateToggle and saveNotice calls edit and send this same
        // object.
        controller.notice = data
        controller.noticeLiveData.postValue(Resource.success(controller.notice))
    }

    override fun onError(code: String) {
        controller.noticeLiveData.postValue(Resource.error(null, "error", code))
    }

    override fun onFailure(msg: String?) {
        // A null message falls back to "failure"; a failure has no code, unlike onError.
        controller.noticeLiveData.postValue(Resource.error(null, msg ?: "failure", null))
    }
}
