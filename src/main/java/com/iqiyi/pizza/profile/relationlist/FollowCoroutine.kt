/*
 * Runs one follow request for the profile in a list row and drives that row's follow button
 * through loading, success and failure. run must be called from a coroutine: it blanks the button,
 * shows the spinner, awaits FollowRepo.follow, then updates the button according to which of the
 * three response types comes back. On success it also raises the profile's relation value and may
 * show a notification prompt.
 */
package com.iqiyi.pizza.profile.relationlist

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FollowRepo
import com.iqiyi.pizza.util.areNotificationsDisabled
import android.support.v4.content.ContextCompat
import com.iqiyi.pizza.util.isDialogDue
import com.iqiyi.pizza.util.nullIfBlank
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.showToastWithGravity
import kotlinx.android.synthetic.main.item_recommended_followee.view.*

internal class FollowCoroutine(
        private val activity: FollowsProfileActivity,
        private val view: View,
        private val profile: UserProfile,
        private val isFollowing: Boolean,
        private val hasRelation: Boolean) {

    suspend fun run(): Unit = with(view) {
        // The label is saved so both failure branches can put it back; only success replaces it.
        val previousText = btn_follow.text
        btn_follow.text = ""
        iv_loading.setVisibleOrInvisible(true)
        val uid = profile.uid
        when (val response = FollowRepo.follow(uid)) {
            is PizzaSuccess -> {
                iv_loading.setVisibleOrInvisible(false)
                // The label is chosen from relation before it is raised by 2 below. When not
                // following, relation 1 gives 1 + 2 == 3 and following_has_followed, while
                // relation 0 gives following_followed.
                btn_follow.setText(if (isFollowing) {
                    if (hasRelation) {
                        R.string.following_followed
                    } else {
                        R.string.following_has_followed
                    }
                } else {
                    if (profile.relation + 2 == 3) {
                        R.string.following_has_followed
                    } else {
                        R.string.following_followed
                    }
                })

                btn_follow.setTextColor(ContextCompat.getColor(activity, R.color.white))
                btn_follow.background = ContextCompat.getDrawable(activity, R.drawable.bg_gradient_gray)

                // This changes the shared UserProfile, so a later rebind of this row sees the
                // raised value, e.g. 1 becomes 3.
                profile.relation += 2
                // The prompt can appear only after a successful follow, only when notifications
                // are off and isDialogDue allows it; the time it was shown is then recorded in
                // PrefSettings.
                if (activity.areNotificationsDisabled() && isDialogDue(activity)) {
                    NotificationDialog(activity, activity.getString(R.string.notification_follow)).show()
                    PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
                }
            }
            is PizzaFailure -> {
                iv_loading.setVisibleOrInvisible(false)
                btn_follow.text = previousText
                // A blank or missing server message falls back to the generic follow-failure text.
                activity.showToastWithGravity(response.failureMessage.nullIfBlank() ?: activity.getString(R.string.following_follow_failure))
            }
            is PizzaError -> {
                iv_loading.setVisibleOrInvisible(false)
                btn_follow.text = previousText
                AndroidUtils.showFormattedToast(activity, R.string.following_follow_failure, arrayOf())
            }
        }
    }
}
