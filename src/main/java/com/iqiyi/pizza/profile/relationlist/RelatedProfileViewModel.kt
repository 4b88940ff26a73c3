/*
 * Holds the query state for one relation list and exposes the results as LiveData. Each load call
 * stores the cursor id, and for another user's list the target id, then sets a trigger. followees
 * is re-derived through switchMap with RelatedListTransform, which receives this view model.
 * Recommendations follow the same pattern through recommendTrigger. The fields are set before the
 * trigger fires, since the trigger itself carries only true.
 */
package com.iqiyi.pizza.profile.relationlist

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult

class RelatedProfileViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set by the activity: 1 for own followers, 0 for another user's followers, 3 for own
     * following and 2 for another user's following.
     */
    internal var relationType = 0

    internal var userId: Long? = null

    internal var targetUserId: Long? = null

    private val pageTrigger = MutableLiveData<Boolean>()

    internal var pageSize = 20

    fun setRelationType(value: Int) {
        relationType = value
    }

    /**
     * switchMap moves to the LiveData produced for the newest trigger value and stops following
     * the previous one.
     */
    val followees: LiveData<Resource<PaginationResult<UserProfile>>> = Transformations.switchMap(pageTrigger, RelatedListTransform(this))

    private var recommendTrigger = MutableLiveData<Boolean>()

    val recommendedFollowees: LiveData<Resource<List<UserProfile>>> = Transformations.switchMap(recommendTrigger, RecommendedListTransform)

    fun requestRecommended() {
        recommendTrigger.value = true
    }

    fun loadFollowing(userId: Long?) {
        this.userId = userId
        pageTrigger.value = true
    }

    fun loadFollowers(userId: Long?) {
        this.userId = userId
        pageTrigger.value = true
    }

    /**
     * loadFollowing and loadFollowers leave targetUserId at whatever value it already held.
     */
    fun loadFollowingOfUser(userId: Long?, targetUserId: Long?) {
        this.userId = userId
        this.targetUserId = targetUserId
        pageTrigger.value = true
    }

    fun loadFollowersOfUser(userId: Long?, targetUserId: Long?) {
        this.userId = userId
        this.targetUserId = targetUserId
        pageTrigger.value = true
    }
}
