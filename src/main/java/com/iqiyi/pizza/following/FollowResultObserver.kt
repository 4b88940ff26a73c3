/*
 * Handles the outcome of a follow request that carries the list position and the user. On success
 * it sets a bit in the user's relation, redraws that placeholder row, shows a toast, and may show
 * a notification-permission dialog. On error it shows the server message or a default failure
 * text.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.areNotificationsDisabled
import com.iqiyi.pizza.util.nullIfBlank

class FollowResultObserver(private val fragment: FollowingFeedFragment) : Observer<Resource<Pair<Int, UserProfile>>> {

    override fun onChanged(resource: Resource<Pair<Int, UserProfile>>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                resource.data?.let {
                    val (position, user) = it
                    // The or with 2 sets the bit worth 2 and keeps the others, so relation 1
                    // becomes 3 and relation 2 stays 2.
                    user.relation = user.relation or 2
                    fragment.placeholderAdapter?.notifyItemChanged(position)
                }
                fragment.context?.let { context: Context ->
                    AndroidUtils.showFormattedToast(context, R.string.player_follow_successful, arrayOf())
                }
                // 弹通知权限提示
                val activity = fragment.activity
                activity?.let { attachedActivity ->
                    if (activity.areNotificationsDisabled() && AppDirectories.isDialogDue(activity)) {
                        val desc = activity.getString(R.string.notification_follow)
                        NotificationDialog(activity, desc).show()
                        // The time is stored only in the branch that actually shows the dialog.
                        PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
                    }
                }
            }
            Status.ERROR -> {
                // A null or blank server message falls back to the following_follow_failure
                // string.
                val msg =
                        resource.message?.nullIfBlank()
                                ?: fragment.getString(R.string.following_follow_failure)
                fragment.context?.let { context: Context ->
                    AndroidUtils.showToast(context, msg)
                }
            }
            else -> {
            }
        }
    }

}
