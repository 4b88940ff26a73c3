/*
 * Holds the notice preferences for the settings screens and publishes them on two streams:
 * noticeLiveData for loading and stateLiveData for saving. loadNotice posts LOADING and fetches
 * with NoticeCallback, which stores the result in notice. updateToggle edits that object in place,
 * and saveNotice serializes it to JSON and sends it with StateCallback. Every update uses
 * postValue, so the callbacks may post from any thread.
 */
package com.iqiyi.pizza.profile.setting

import android.arch.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Notice
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.PizzaManager

class SettingViewController : ViewController() {

    enum class NotificationType {
        COMMENT, AT, FOLLOW_VIDEO, SUBSCRIBE_ALBUM
    }

    /**
     * Null until a fetch succeeds, and stays null if the fetch returns no data; updateToggle
     * changes nothing while it is null.
     */
    var notice: Notice? = null

    val noticeLiveData: MutableLiveData<Resource<Notice>> = MutableLiveData<Resource<Notice>>()

    val stateLiveData: MutableLiveData<Resource<String>> = MutableLiveData<Resource<String>>()

    /**
     * 请求Notice数据
     */
    fun loadNotice() {
        noticeLiveData.postValue(Resource.loading(null))
        PizzaManager.fetchNotice(NoticeCallback(this))
    }

    /**
     * 保存到服务器
     */
    fun saveNotice() {
        // If notice is still null, Gson writes the JSON literal null.
        val text = Gson().toJson(notice)
        stateLiveData.postValue(Resource.loading(null))
        PizzaManager.updateNotice(text, StateCallback(this))
    }

    /**
     * 更新变化
     */
    fun updateToggle(type: NotificationType, value: Boolean) {
        // Booleans become the server's 1/0 ints; for example, turning AT off sets notice.at to 0.
        when (type) {
            NotificationType.COMMENT -> {
                notice?.comment = if (value) 1 else 0
            }
            NotificationType.AT -> {
                notice?.at = if (value) 1 else 0
            }
            NotificationType.FOLLOW_VIDEO -> {
                notice?.followVideo = if (value) 1 else 0
            }
            NotificationType.SUBSCRIBE_ALBUM -> {
                notice?.subscribeAlbum = if (value) 1 else 0
            }
        }
    }
}
