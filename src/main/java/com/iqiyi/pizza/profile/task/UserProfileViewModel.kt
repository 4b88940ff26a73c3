/*
 * Extends ViewControllerOwner with private LiveData holders for the uid, follow and block state
 * and page index, plus a first-load flag that starts true.
 */
package com.iqiyi.pizza.profile.task

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class UserProfileViewModel(application: Application) : ViewControllerOwner(application) {

    private var uid = MutableLiveData<Long>()
    private val isFollowing = MutableLiveData<Boolean>()
    private val isBlocked = MutableLiveData<Boolean>()
    private val pageIndex = MutableLiveData<Int>()
    private var isFirstLoad = true

}
