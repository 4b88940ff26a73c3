/*
 * Owns the screen's view controllers and derives follow and unfollow result streams. Each time a
 * position and uid pair is set on a trigger, switchMap passes it to FollowStatusMapper or
 * RelationStatusMapper and follows the LiveData that returns.
 */
package com.iqiyi.pizza.friend

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.model.Resource

class RecommendFriendsViewModel(
        app: Application) : ViewControllerOwner(app) {

    private val followTrigger = MutableLiveData<Pair<Int, Long>>()

    private val unfollowTrigger = MutableLiveData<Pair<Int, Long>>()

    private val followResult: LiveData<Resource<Pair<Int, Long>>> = Transformations.switchMap(followTrigger, FollowStatusMapper)

    private val unfollowResult: LiveData<Resource<Pair<Int, Long>>> = Transformations.switchMap(unfollowTrigger, RelationStatusMapper)
}
