/*
 * Reacts to the result of a follow action in the recommended-follow view. On ERROR it marks the
 * row at the target's position as not followed. On SUCCESS it marks the row as followed, posts an
 * author-tagged event and may prompt the user to enable notifications. Loading and null resources
 * do nothing.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.feed.menu.FeedActionTarget
import com.iqiyi.pizza.recommend.video.view.RecommendFollowView
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.areNotificationsDisabled

internal class RecommendFollowResultObserver(private val activity: MainActivity) : Observer<Resource<FeedActionTarget<Long, Unit>>> {

    override fun onChanged(resource: Resource<FeedActionTarget<Long, Unit>>?) {
        if (resource?.status == Status.ERROR) {
            // A missing target or position passes -1 to updateRelationAt.
            activity.findViewById<RecommendFollowView>(ViewIds.rfv_follow).updateRelationAt(resource?.data?.position?.vPosition ?: -1, false)
        } else if (resource?.status == Status.SUCCESS) {
            activity.findViewById<RecommendFollowView>(ViewIds.rfv_follow).updateRelationAt(resource?.data?.position?.vPosition ?: -1, true)

            // The author event uses the view's currentUser; when that is null, no event is posted.
            activity.findViewById<RecommendFollowView>(ViewIds.rfv_follow).currentUser?.run {
                EventBusHelper.post(UserProfileTaggedItem.AuthorItem(activity, this))
            }

            // The prompt appears only when notifications are disabled and AppDirectories reports a
            // dialog as due; the current time is then saved as the last dialog time.
            if (activity.areNotificationsDisabled() && AppDirectories.isDialogDue(activity)) {
                val message = activity.getString(R.string.notification_follow)
                NotificationDialog(activity, message).show()
                PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
            }
        }
    }

}
