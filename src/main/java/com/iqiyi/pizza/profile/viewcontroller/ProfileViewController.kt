/*
 * Holds the state of a user profile screen and exposes it through LiveData and ActionTrigger
 * fields for the view to observe. Public launch methods start coroutines on the main thread and
 * return their Job. Event-bus handlers keep the shown profile in step with changes posted
 * elsewhere, and skip events tagged with this controller. isSelf turns on behaviour for the
 * signed-in user's own profile, such as restoring it from PrefSettings and saving it there.
 */
package com.iqiyi.pizza.profile.viewcontroller

import android.arch.lifecycle.MutableLiveData
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.FeedTaggedItem
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FollowRepo
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.Job
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileViewController : ViewController(), EventSubscriber {

    val profileResource = MutableLiveData<Resource<UserProfile>>()

    val toastMessage = MutableLiveData<String>()

    /**
     * Set to 0 after an unfollow succeeds.
     */
    val loadingState = MutableLiveData<Int>()

    val navigationEvent = MutableLiveData<Unit>()

    val privacyDialogEvent = ActionTrigger()

    val unblockEvent = ActionTrigger()

    /**
     * Posted the value 1 whenever a TimedItemCopy event arrives from another sender.
     */
    val refreshSignal = MutableLiveData<Int>()

    /**
     * Receives the relation carried by an AuthorItem event about the shown user.
     */
    val relationValue = MutableLiveData<Int>()

    val userIdLiveData = MutableLiveData<Long>()

    var isSelf = false

    var sourceInfo: SourceInfo? = null

    var userProfile: UserProfile? = null

    var userId: Long = -1

    var enabled: Boolean = true

    /**
     * The dialog fires only on the user's own profile, and only while the policy has not been
     * agreed.
     */
    fun checkPrivacyPolicy() {
        if (!PrefSettings.PRIVACY_POLICY_AGREED && isSelf) {
            privacyDialogEvent.trigger()
        }
    }


    /**
     * Also started by handProfileUpdatedEvent when the own profile has not loaded yet.
     */
    fun launchRefreshProfile(): Job {
        return launchOnMain { fetchSelfProfileCoroutine() }
    }

    private fun launchProfileRefresh(): Job {
        return launchOnMain { block(this@ProfileViewController) }
    }

    private fun launchFollow(): Job {
        return launchOnMain { followCoroutine() }
    }

    private fun unfollow(): Job {
        return launchOnMain {
            // Returns quietly when no profile or uid is loaded, so no toast is shown in that case.
            val user = userProfile ?: return@launchOnMain
            val uid = user.uid ?: return@launchOnMain
            var succeeded = false
            val result = FollowRepo.unfollow(uid)
            if (result is PizzaSuccess) {
                succeeded = true
                loadingState.value = 0
                // Keeps only the lowest relation bit and clears all others; e.g. relation 3
                // becomes 1, and 2 becomes 0.
                user.relation = user.relation and 1
                // Tagged with this uuid, so this controller's own handler ignores the event while
                // others update.
                EventBusHelper.post(UserProfileTaggedItem.AuthorItem(uuid, user))
            }
            // takeIf yields null when the call failed, so the elvis operator picks the retry text.
            toastMessage.value = AppContext.instance.resources.getString(R.string.profile_unfollow_success)
                    .takeIf { succeeded }
                    ?: AppContext.instance.resources.getString(R.string.profile_unfollow_failure_retry)
        }
    }

    private fun launchUnblock(): Job {
        return launchOnMain { unBlock(this@ProfileViewController) }
    }

    fun launchFollowToggle(isCalledFromNotification: Boolean): Job {
        return launchOnMain { handleBlockUserCoroutine(isCalledFromNotification) }
    }

    fun launchFollowUser(userId: Long, refreshRelation: Boolean = true): Job {
        return launchOnMain { fetchUserProfileCoroutine(userId, refreshRelation) }
    }

    fun launchFeedRefresh(): Job {
        return launchOnMain { handleProfileEdit(this@ProfileViewController) }
    }

    fun launchFollowCheck(): Job {
        return launchOnMain { handleReport(this@ProfileViewController) }
    }

    fun isCurrentUser(): Boolean {
        // If the shown profile is not loaded, its uid is null and this returns false unless isSelf
        // is set.
        return isSelf || (userProfile?.uid != null && userProfile?.uid == PizzaManager.getUserProfile()?.uid)
    }

    /**
     * Acts only for the own profile before any profile is set. It publishes the copy saved in
     * PrefSettings as a success, even if that copy is null, and does not assign userProfile.
     */
    fun restoreSelfProfile() {
        var localProfile: UserProfile? = userProfile
        if (isSelf && localProfile == null) {
            localProfile = PrefSettings.USER_PROFILE
            localProfile?.apply {
                userIdLiveData.value = uid
            }
            profileResource.value = Resource.success(localProfile)
        }
    }

    /**
     * Writes a copy of the shown profile, or null when none is loaded, and only for the own
     * profile.
     */
    fun saveSelfProfile() {
        if (isSelf) {
            val currentProfile = userProfile?.copy()
            PrefSettings.USER_PROFILE = currentProfile
        }
    }

    fun loadCurrentUserProfile() {
        if (isSelf) {
            userProfile = PizzaManager.getUserProfile()
        }
    }

    /**
     * For an AuthorItem about the shown user, copies its relation into userProfile and publishes
     * it through relationValue. Other subtypes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handAuthorUpdatedEvent(event: UserProfileTaggedItem) {
        if (event.tag == uuid) return

        val profile = event.userProfile
        when (event) {
            is UserProfileTaggedItem.AuthorItem -> {
                if (userProfile != null && userProfile!!.uid == profile.uid) {
                    userProfile?.apply {
                        relation = profile.relation
                    }
                    relationValue.value = profile.relation
                }
            }
            else -> {
            }
        }
    }

    /**
     * A value event starts a refresh only for an own profile that has not loaded yet. A copy event
     * uses postValue, so the signal is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handProfileUpdatedEvent(event: TimedItem) {
        if (event.tag == uuid) return
        when (event) {
            is TimedItem.TimedItemValue -> {
                if (isSelf && userProfile == null) {
                    launchRefreshProfile()
                }
            }
            is TimedItem.TimedItemCopy -> {
                refreshSignal.postValue(1)
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedPublishEvent(event: FeedTaggedItem) {
        // This check compares the tag with the controller itself, while the other handlers compare
        // it with uuid.
        if (event.tag == this) return
        // With a loaded profile, counts one more feed, republishes the profile, and publishes the
        // feed's uid when present.
        if (userProfile != null) {
            userProfile?.apply {
                feedCount += 1
            }
            profileResource.value = Resource.success(userProfile)
            event.feed?.uid?.let {
                userIdLiveData.value = it
            }
        }
    }

    /**
     * Logs the indicator first, then returns early when no profile uid is loaded; values outside 0
     * to 4 do nothing.
     */
    internal fun focusOrUnblockUser(indicator: Int) {
        Logger2.debug(ProfileViewController::class.java, "--- focusOrUnblockUser --- $indicator")
        val uid = userProfile?.uid ?: return
        // 0 and 1 follow, 2 and 3 unfollow, 4 goes through launchFollowToggle
        when (indicator) {
            0, 1 -> {
                PingbackReporter.reportDataItem(false, "follow_btn", uid.toString())
                launchFollow()
            }
            2, 3 -> {
                PingbackReporter.reportDataItem(false, "unfollow_btn", uid.toString())
                unfollow()
            }
            4 -> launchFollowToggle(false)
        }
    }

    /**
     * Passes the continuation to PizzaManager.loginOrRenew wrapped in ContinuationResumer, and
     * suspends until that callback resumes it with a Boolean.
     */
    suspend fun awaitPrivacyConsent() = suspendCoroutine<Boolean> {
        PizzaManager.loginOrRenew(AppContext.instance, ContinuationResumer(it))
    }

    /**
     * The clip text is the shown profile's pizzaId, which is null when no profile is loaded; the
     * toast is set either way.
     */
    fun copyPizzaIdToClipboard(context: Context) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.primaryClip = ClipData.newPlainText("pizzaid", userProfile?.pizzaId)
        toastMessage.value = context.getString(R.string.profile_pizza_id_copy)
    }
}
