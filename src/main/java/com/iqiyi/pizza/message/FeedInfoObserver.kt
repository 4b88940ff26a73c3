/*
 * Handles the result of a feed request for InteractMessageActivity. Success and error both close
 * the loading dialog. Success then starts the player, and error shows a failure toast; a null or
 * loading result is ignored.
 */
package com.iqiyi.pizza.message

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.util.AndroidUtils

/** Opens the feed a message links to in the player, at the shared comment when there is one. */
class FeedInfoObserver(private val activity: InteractMessageActivity) : Observer<Resource<Feed>> {
    override fun onChanged(resource: Resource<Feed>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                activity.dismissLoading()
                // A success with no feed only closes the dialog.
                resource.data?.let {
                    // The player gets a one-feed list at index 0. The source pairs the page's
                    // message type key and title with the "video_btn" block. The comment id is the
                    // view model's sharedId as last set.
                    PlayerActivity.start(activity, PlayerParams(0, listOf(it),
                            source = SourceInfo(activity.messageTypeKey, activity.messageTitle, "video_btn"),
                            sourceCommentId = InteractMessageActivity.getViewModel(activity).sharedId))
                }
            }
            Status.ERROR -> {
                activity.dismissLoading()
                AndroidUtils.showToastWithGravity(activity, activity.getString(R.string.recommendation_public_feed_hint_pull_refresh_fail))
            }
            else -> {
            }
        }
    }
}
