/*
 * Keeps the recommended profiles and the live data the friends screen observes, and starts page
 * loads, follows, unfollows and dismissals. Load results arrive through RecommendListCallback,
 * unfollow results through FollowActionCallback, and follow results inline. Each of these adjusts
 * a profile's relation and posts a position and uid pair plus a toast. Changes are broadcast on
 * the event bus tagged with uuid, and the subscriber applies changes from other senders. Posted
 * positions are one more than indices into profiles.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.app.base.BaseViewController
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.FollowRepo
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.nullIfBlank
import com.iqiyi.pizza.util2.NetworkUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendFriendsViewController : BaseViewController(), EventSubscriber {

    /**
     * Footer states that RecommendListCallback stores in footerState.
     */
    companion object {

        val idleState = 0

        val loadingState = 1

        val errorState = 2

        val endState = 3
    }

    /**
     * Page of the last successful load; retry and scroll loads request it again.
     */
    var page = 0

    /**
     * Successful loads append here without clearing.
     */
    val profiles = mutableListOf<UserProfile>()

    var hasMore = true

    var footerState = idleState

    val pageResult = MutableLiveData<Resource<PaginationResult<UserProfile>>>()

    val followResult = MutableLiveData<Resource<Pair<Int, Long>>>()

    val relationResult = MutableLiveData<Resource<Pair<Int, Long>>>()

    val toastMessage = MutableLiveData<String>()

    /**
     * Returns network availability and posts a retry toast when offline, so callers can return
     * early.
     */
    private fun checkNetwork(): Boolean {
        val isNetworkAvailable = NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)
        if (!isNetworkAvailable) {
            toastMessage.postValue(
                    AppContext.sharedInstance.getString(R.string.bad_network_need_retry))
        }
        return isNetworkAvailable
    }

    /**
     * Skips its own events. For each profile whose uid matches the event's, it applies the new
     * relation. A relation of 2 or 3 raises the stored value by 2 and posts to followResult; any
     * other value lowers it by 2 and posts to relationResult. The posted position is index + 1, so
     * index 0 posts 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handAuthorUpdatedEvent(event: UserProfileTaggedItem) {
        if (event.tag == uuid) {
            return
        }
        val author = event.userProfile
        when (event) {
            is UserProfileTaggedItem.AuthorItem -> {
                val source = profiles.size
                for (index in 0 until source) {
                    val prev = profiles[index]
                    if (prev.uid != author.uid) {
                        continue
                    }
                    if (author.relation == 2
                            || author.relation == 3) {
                        changeRelation(index, true)
                        followResult.postValue(
                                Resource.success(index + 1 to author.uid))
                    } else {
                        changeRelation(index, false)
                        relationResult.postValue(
                                Resource.success(index + 1 to author.uid))
                    }
                }
            }
        }
    }

    /**
     * Returns when offline; FollowActionCallback receives index as the 1-based position.
     */
    fun unfollowAuthor(index: Int, author: UserProfile) {
        if (!checkNetwork()) {
            return
        }
        val callback = FollowActionCallback(this, index, author)
        FeedRepository.unfollow(author, callback)
    }

    /**
     * Always requests 100 recommendations; the callback records pageIndex only on success.
     */
    fun loadPage(pageIndex: Int) {
        val callback = RecommendListCallback(this, pageIndex)
        PizzaManager.fetchRecommendFriends(100, callback)
    }

    /**
     * index is 1-based, so the relation change uses index - 1 while posted pairs keep index. A
     * failure shows the server message unless nullIfBlank returns null, in which case the generic
     * retry text is shown.
     */
    fun followAuthor(index: Int, author: UserProfile) {
        if (!checkNetwork()) {
            return
        }
        launchOnMain {
            val response = FollowRepo.follow(author.uid)
            val result = index to author.uid
            when (response) {
                is PizzaSuccess -> {
                    changeRelation(index - 1, true)
                    followResult.postValue(Resource.success(result))
                    toastMessage.postValue(
                            AppContext.sharedInstance.getString(R.string.profile_follow_success))
                    // Tagged with uuid so this controller's own subscriber skips it and the
                    // relation is not shifted twice.
                    EventBusHelper.post(UserProfileTaggedItem.AuthorItem(uuid, author))
                }
                is PizzaFailure -> {
                    author.updateUserRelation(false)
                    followResult.postValue(Resource.error(result, response.failureMessage, response.failureCode))
                    toastMessage.postValue(
                            response.failureMessage.nullIfBlank()
                                    ?: AppContext.sharedInstance.getString(R.string.profile_follow_failure_retry))
                }
                is PizzaError -> {
                    author.updateUserRelation(false)
                    followResult.postValue(Resource.error(result, response.msg ?: ""))
                    toastMessage.postValue(
                            AppContext.sharedInstance.getString(R.string.profile_follow_failure_retry))
                }
                else -> {}
            }
        }
    }

    fun reportRead(authorUid: Long) {
        PizzaManager.deleteRecommendFriend(authorUid, IgnoreResultCallback())
    }

    /**
     * Shifts the relation by 2, up when addOrUpdate is true and down otherwise, so 0 becomes 2 and
     * back. Positions outside profiles, such as -1, are ignored.
     */
    internal fun changeRelation(adapterPosition: Int, addOrUpdate: Boolean) {
        if (adapterPosition < 0 || adapterPosition >= profiles.size) {
            return
        }
        var relation = profiles[adapterPosition].relation
        profiles[adapterPosition].relation =
                if (addOrUpdate) relation + 2
                else relation - 2
    }
}
