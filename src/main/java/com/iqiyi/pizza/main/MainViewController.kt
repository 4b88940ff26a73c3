/*
 * Main-screen state holder that runs repository calls and turns their outcomes into LiveData
 * values for the UI to observe. Readiness and login-prompt flags are not stored here but read and
 * written straight through to PizzaRepo. Remote results are wrapped in Resource objects with a
 * status, payload, message and code. The controller also receives ShowFeedRecommendTabEvent from
 * the event bus. The linkKey field is shared between getLinkInfo calls so that a slower, older
 * lookup cannot overwrite a newer one.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.MutableLiveData

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.FeedUpdatedEvent
import com.iqiyi.pizza.app.event.ShowFeedRecommendTabEvent
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.arch.event.PizzaSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.KeplerRepo
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.repository.FollowRepo
import com.iqiyi.pizza.data.GrowingRepo
import com.iqiyi.pizza.data.livedata.VoidLiveEvent
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.HomeIconState
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.observable.VideoEditDataObservable
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.isToday
import com.iqiyi.pizza.link.LinkParams
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.warn
import com.iqiyi.pizza.utils.now

import java.io.File
import java.util.Date

import kotlin.Pair

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainViewController : ViewController(), PizzaSubscriber {
    /**
     * Has no backing field; every read and write goes to PizzaRepo, so all code using PizzaRepo
     * sees the same value.
     */
    var baseDataReady: Boolean
        get() = PizzaRepo.baseDataReady
        set(value) {
            PizzaRepo.baseDataReady = value
        }

    /**
     * Backed by a holder in PizzaRepo that is accessed through get and set rather than a plain
     * field.
     */
    var homeDataReadyState: Int
        get() = PizzaRepo.homeDataReadyState.get()
        set(value) {
            PizzaRepo.homeDataReadyState.set(value)
        }

    var needPromptUserLogin: Boolean
        get() = PizzaRepo.needPromptUserLogin
        set(value) {
            PizzaRepo.needPromptUserLogin = value
        }

    var checkInUrl: String? = null
    /**
     * Set by each getLinkInfo call to the most recently requested key and compared when that
     * call's response arrives.
     */
    var linkKey: String? = null

    val observableDynamicRecommendedUser = MutableLiveData<Resource<List<UserProfile>>>()
    val observableSignDialog = MutableLiveData<Pair<Boolean, String>>()
    val observableFollowRecommendedUser = MutableLiveData<Resource<Pair<Int, UserProfile>>>()

    val changeIconLiveData = MutableLiveData<HomeIconState>()
    val jumpToWelfareLiveData = VoidLiveEvent()
    val showFeedRecommendTabLiveData = MutableLiveData<Boolean>()

    val changePointLiveData = MutableLiveData<Boolean>()
    val linkParamsLoadLiveData = MutableLiveData<LinkParams>()
    val unreadNumLiveData = MutableLiveData<Int>()
    val recoverLiveData = VoidLiveEvent()

    /**
     * Each of the three callback outcomes becomes a Resource. onError passes an empty message plus
     * the code. onFailure turns a null message into an empty string.
     */
    fun getDynamicRecommendedUser() {
        FeedRepo.getDynamicRecommendedFollowees(object : PizzaBaseCallback<List<UserProfile>>() {
            override fun onSuccess(data: List<UserProfile>?) {
                observableDynamicRecommendedUser.value = Resource.success(data)
            }

            override fun onError(code: String) {
                observableDynamicRecommendedUser.value = Resource.error(null, "", code)
            }

            override fun onFailure(msg: String?) {
                observableDynamicRecommendedUser.value = Resource.error(null, msg ?: "")
            }
        })
    }

    /**
     * negativeAction runs either when the check itself fails or when the feed's state is anything
     * other than NORMAL. A NORMAL feed triggers nothing.
     */
    fun checkFeedStatus(feedId: Long, negativeAction: () -> Unit) {
        PizzaRepo.needCheckFeedState(feedId) { success, state ->
            if (!success) {
                negativeAction()
            } else if (state != Feed.VideoState.NORMAL) {
                negativeAction()
            }
        }
    }

    /**
     * Only PizzaError carries its code into the Resource. Any other response type leaves
     * observablePublishVideoResult unchanged. On success, a FeedPublishEvent naming this
     * controller as source is posted after the LiveData is updated.
     */
    fun publishFeed(feed: Feed, duration: Long) = launchUI {
        val response = PizzaRepo.publishFeed(feed, duration)
        if (response is PizzaSuccess) {
            observablePublishVideoResult.value = Resource(Status.SUCCESS, response,"","")
            PizzaEventBus.post(FeedUpdatedEvent.FeedPublishEvent(this@MainViewController, feed))
        } else if (response is PizzaFailure) {
            observablePublishVideoResult.value = Resource(Status.ERROR, response,"","")
        } else if (response is PizzaError) {
            observablePublishVideoResult.value = Resource(Status.ERROR, response,"",response.code)
        }
    }

    /**
     * Deletes the whole parent directory of the video, not just the file, unless DEBUG_VIDEO is
     * set. For example, "/a/draft1/out.mp4" removes "/a/draft1". The default draft is always
     * deleted; the named draftDir is deleted as well when it is not null.
     */
    fun deleteDraftAndVideo(draftDir: String?, localVideoPath: String?) {
        PizzaRepo.currentPublishingDraftDir = null
        if (!PrefSettings.DEBUG_VIDEO && !localVideoPath.isNullOrEmpty()) {
            val dirPath = File(localVideoPath).parentFile
            FileUtils.deleteDirectory(dirPath)
        }
        VideoEditDataObservable.getInstance().deleteDraft(AppContext)
        draftDir?.run {
            VideoEditDataObservable.getInstance().deleteDraft(AppContext, this)
        }
    }

    val observablePublishVideoResult = MutableLiveData<Resource<PizzaResponse<*>>>()

    /**
     * Uses postValue, so this may be called from a background thread.
     */
    fun changeCheckInIconState(state: HomeIconState) {
        changeIconLiveData.postValue(state)
    }

    fun jumpToWelfare() {
        jumpToWelfareLiveData.call()
    }

    /**
     * Runs on the main thread, which is why the value is set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShowFeedRecommendTab(event: ShowFeedRecommendTabEvent) {
        showFeedRecommendTabLiveData.value = true
    }

    /**
     * The key is recorded before the suspending call. If a second call starts meanwhile, it
     * overwrites linkKey and this call's result is dropped. A null or unsuccessful response, or
     * missing data, produces no output.
     */
    fun getLinkInfo(linkKey: String, inner: Boolean, newIntent: Boolean) = launchUI{
        this@MainViewController.linkKey = linkKey
        val response = PizzaRepo.getLinkInfo(linkKey)
        response?.let {
            if (it.isSuccessful) {
                it.data?.let {
                    // Only deliver the result if no newer link key was requested meanwhile
                    if (linkKey == this@MainViewController.linkKey) {
                        it.inner = inner
                        it.newIntent = newIntent
                        linkParamsLoadLiveData.value = it
                    } else {
                        debug(MainViewController::class.java,"Redirect canceled, $linkKey")
                    }
                }
            }
        }
    }

    /**
     * The list position travels with the user in every outcome so the UI can update that row. A
     * response that is neither success nor failure yields an error with an empty message.
     */
    fun followUser(position: Int, user: UserProfile) = launchUI {
        val response = FollowRepo.follow(user.uid)
        observableFollowRecommendedUser.value = when (response) {
            is PizzaSuccess<*> -> Resource.success(position to user)
            is PizzaFailure<*> -> Resource.error(position to user, response.failureMessage, response.failureCode)
            else -> Resource.error(position to user, "")
        }
    }

    /**
     * The count is the sum of the list sizes across all entries of the returned map. For example,
     * entries holding 3 and 2 items give 5. Any non-success result or null data posts 0 instead.
     */
    fun getUnreadNumber() = launchUI {
        val result = KeplerRepo.getOfflineNotifications()
        if (result is PizzaSuccess
            && result.successData?.map { it.value.size }?.sum() != null
        ) {
            unreadNumLiveData.postValue(result.successData?.map { it.value.size }?.sum())
        } else {
            unreadNumLiveData.postValue(0)
        }
    }

    /**
     * Reports at most once per calendar day while logged in. The stored time advances only when
     * the server returns true, so a failed day is retried on the next call. Any thrown error is
     * logged and swallowed.
     */
    fun doLoginReport() = launch {
        if (PizzaRepo.isLogin()
            && !Date(PrefSettings.STATS_LAST_REPORT_TIME).isToday()
        ) {
            try {
                val response = GrowingRepo.loginReport()
                if (response is PizzaSuccess && response.successData == true) {
                    debug(Boolean::class.java,"loginReport successful")
                    PrefSettings.STATS_LAST_REPORT_TIME = now
                } else {
                    debug(Boolean::class.java,"loginReport fail")
                }
            } catch (e: Throwable) {
                warn(Boolean::class.java,"no", e)
            }
        }
    }
}
