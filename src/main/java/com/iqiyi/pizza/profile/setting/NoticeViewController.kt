/*
 * Keeps a user's notice settings fetched from the repository and publishes the load and save
 * states through two LiveData streams. getNotice stores the fetched Notice in permissions,
 * updateNoticeData edits that cached object in place, and updateNotice serializes it to JSON and
 * sends it back. getNotice must therefore succeed before edits or a save carry real values.
 */
package com.iqiyi.pizza.profile.setting

import android.arch.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.model.Notice
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class NoticeViewController : ViewController() {

    /**
     * Cached result of the last successful fetch. It is null until then, and also null when the
     * server returns no data.
     */
    var permissions: Notice? = null

    var getNoticeLiveData = MutableLiveData<Resource<Notice>>()
    var updateNoticeLiveData = MutableLiveData<Resource<String>>()

    fun getNotice() {
        // Loading is posted first so observers can show progress; postValue lets these updates
        // arrive from any thread.
        getNoticeLiveData.postValue(Resource.loading(null))
        PizzaRepo.getNotice(object : PizzaBaseCallback<Notice>() {
            override fun onSuccess(data: Notice?) {
                permissions = data
                getNoticeLiveData.postValue(Resource.success(permissions))
            }

            override fun onError(code: String) {
                getNoticeLiveData.postValue(Resource.error(null, "error", code))
            }

            override fun onFailure(msg: String?) {
                getNoticeLiveData.postValue(Resource.error(null, msg ?: "failure", null))
            }
        })
    }

    fun updateNotice() {
        // Serialized before the request starts, so the save carries the flags as they stand now. A
        // null permissions becomes the JSON text null.
        val json = Gson().toJson(this.permissions)
        updateNoticeLiveData.postValue(Resource.loading(null))
        PizzaRepo.updateNotice(json, object : PizzaBaseCallback<String>() {
            override fun onSuccess(data: String?) {
                updateNoticeLiveData.postValue(Resource.success(data))
            }

            override fun onError(code: String) {
                updateNoticeLiveData.postValue(Resource.error(null, "error", code))
            }

            override fun onFailure(msg: String?) {
                updateNoticeLiveData.postValue(Resource.error(null, msg ?: "failure", null))
            }
        })
    }

    fun updateNoticeData(type: PermissionType, enabled: Boolean) {
        // The Notice fields hold ints, so true maps to 1 and false to 0, e.g. disabling AT sets at
        // to 0. While permissions is null, every edit is dropped.
        val flag = if (enabled) 1 else 0
        when (type) {
            PermissionType.COMMENT -> {
                permissions?.comment = flag
            }
            PermissionType.AT -> {
                permissions?.at = flag
            }
            PermissionType.FOLLOW_VIDEO -> {
                permissions?.followVideo = flag
            }
            PermissionType.SUBSCRIBE_ALBUM -> {
                permissions?.subscribeAlbum = flag
            }
        }
    }


    enum class PermissionType {
        COMMENT,
        AT,
        FOLLOW_VIDEO,
        SUBSCRIBE_ALBUM
    }
}
