/*
 * Handles unfollow results for the main activity. It updates the relation that the
 * recommend-follow view shows at the target's vertical position and shows a toast. Null resources
 * and any status other than SUCCESS or ERROR are ignored.
 */
package com.iqiyi.pizza.main

import android.app.Activity
import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.feed.menu.FeedActionTarget
import com.iqiyi.pizza.recommend.video.view.RecommendFollowView
import com.iqiyi.pizza.util.showToast

class FollowObserver(private val activity: MainActivity) : Observer<Resource<FeedActionTarget<Long, Unit>>> {
    override fun onChanged(resource: Resource<FeedActionTarget<Long, Unit>>?) {
        // On success the relation is set to false and a success toast is shown. If the view has a
        // current user, an AuthorItem event is posted for that user. A missing position becomes
        // -1.
        if (resource?.status == Status.SUCCESS) {
            activity.findViewById<RecommendFollowView>(ViewIds.rfv_follow).updateRelationAt(resource.data?.position?.vPosition
                    ?: -1, false)
            val act: Activity = activity
            act.showToast(

                    activity.getString(R.string.recommend_unfollow_successful))
            val currentUser = activity.findViewById<RecommendFollowView>(ViewIds.rfv_follow).currentUser
            if (currentUser != null) {
                EventBusHelper.post(UserProfileTaggedItem.AuthorItem(activity,
                        currentUser))
            }

        } else if (resource?.status == Status.ERROR) {
            // On error the relation is set back to true at the same position, or at -1 if the
            // position is unknown, and a retry toast is shown.
            activity.findViewById<RecommendFollowView>(ViewIds.rfv_follow).updateRelationAt(resource.data?.position?.vPosition
                    ?: -1, true)
            val act: Activity = activity
            act.showToast(

                    activity.getString(R.string.recommend_unfollow_failed_retry))
        }
    }
}
