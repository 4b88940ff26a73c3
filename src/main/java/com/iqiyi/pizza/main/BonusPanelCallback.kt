/*
 * Handles the welfare page's action callbacks for a WelfareCenterFragment. Lottery, withdraw and
 * other users' profiles start activities. Most other actions post values to LiveData fields of the
 * welfare view controller reached through provider.owner, leaving those fields' observers to act.
 * openSignIn first sends the user to notification settings when notifications are off. Otherwise
 * it observes taskDoneLiveData with an EnabledChangeObserver and loads lottery records.
 */
package com.iqiyi.pizza.main

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.app.event.SourceInfoItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.signin.LotteryActivity
import com.iqiyi.pizza.signin.WithdrawActivity
import com.iqiyi.pizza.util.PermissionNavigator
import com.iqiyi.pizza.util.areNotificationsDisabled
import com.iqiyi.pizza.welfare.react.WelfareActions
import com.iqiyi.pizza.welfare.react.WelfareCenterFragment
import java.io.Serializable

class BonusPanelCallback internal constructor(val panel: WelfareCenterFragment, private val provider: BonusPanelProvider) : WelfareActions {

    override fun openSignIn() {
        val activity = panel.activity
        // With no attached activity the check is skipped and the else branch runs.
        if (activity != null && activity.areNotificationsDisabled()) {
            // Set on the panel before leaving for system notification settings.
            panel.resumePending = true
            panel.activity?.let {
                PermissionNavigator.openNotificationSettings(it)
            }
        } else {
            // Each call registers another observer tied to the panel's lifecycle, so a true value
            // calls sendPostPushEvent once per registered observer.
            provider.owner.welfareViewController.taskDoneLiveData.observe(panel, EnabledChangeObserver(this))
            provider.owner.welfareViewController.loadLotteryRecords()
        }
    }

    override fun openUserPage(userId: String?, isSelf: Boolean) {
        handleUserPage(userId, isSelf)
    }

    override fun openTaskCenter() {
        provider.owner.welfareViewController.loadingLiveData.postValue(true)
    }

    override fun openLottery() {
        panel.context?.let {
            val intent = Intent(it, LotteryActivity::class.java)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (it !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }

    override fun openPointsRecord() {
        provider.owner.welfareViewController.loadingLiveData.postValue(false)
    }

    override fun openCoinExchange() {
        // The source event is posted before the share signal.
        EventBusHelper.post(SourceInfoItem(SourceInfo("bonus_page", "daily_task", "go_complete")))
        provider.owner.welfareViewController.shareSignal.postValue(null);
    }

    override fun openWebUrl(skey: String?, url: String?) {
        provider.owner.welfareViewController.messageLiveData.postValue(url ?: "")
    }

    override fun openUserProfile(canvasUrl: String?) {
        provider.owner.welfareViewController.shareEnabledLiveData.postValue(true)
    }

    fun handleUserPage(userId: String?, isSelfPage: Boolean) {
        // toLong throws NumberFormatException for a non-numeric id, and a null id becomes -1 in
        // the profile below.
        val id = userId?.toLong()
        if (isSelfPage) {
            provider.owner.welfareViewController.shareEnabledLiveData.postValue(false)
        } else {
            val user = UserProfile(id ?: -1, "")
            panel.activity?.let {
                val intent = Intent(it, UserProfileActivity::class.java)
                // The cast picks the Serializable overload of putExtra.
                intent.putExtra("key_user", user as Serializable)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
        }
    }

    override fun withdraw(balance: Long) {
        PizzaRepo.setLastSyncTime(balance)
        panel.context?.let {
            val intent = Intent(it, WithdrawActivity::class.java)
            if (it !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }
}
