/*
 * Turns two request streams, each a pair of an Int and a Long, into result streams. Search pairs
 * go through RelationSwitchMapper and follow pairs through FriendFollowSwitchMapper, and each new
 * pair replaces the source being watched.
 */
package com.iqiyi.pizza.friend

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.model.Resource

/**
 * 通讯录好友 ViewModel
 */
class ContactFriendsViewModel(app: Application) : ViewControllerOwner(app) {

    private val searchInput = MutableLiveData<Pair<Int, Long>>()

    private val followInput = MutableLiveData<Pair<Int, Long>>()

    /**
     * switchMap drops the previous source when searchInput gets a new pair, so a late result for
     * an older pair never reaches friendsResult.
     */
    private val friendsResult: LiveData<Resource<Pair<Int, Long>>> =
            Transformations.switchMap(searchInput, RelationSwitchMapper)

    private val followResult: LiveData<Resource<Pair<Int, Long>>> =
            Transformations.switchMap(followInput, FriendFollowSwitchMapper)
}
