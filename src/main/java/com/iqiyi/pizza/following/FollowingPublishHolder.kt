/*
 * Shows a non-scrolling vertical list of publish items inside one RecyclerView row, and updates
 * single item views by id as progress, success or failure arrive. The publishViews map, keyed by
 * item id, is the state shared between binding and the update methods. An update for an id with no
 * entry changes nothing. Each update method catches any exception and logs it through Logger2
 * instead of throwing. applyButtonState and setClickListeners act on one item view passed in: the
 * first toggles its cancel, retry and share buttons by a numeric state, and the second attaches
 * listeners to them.
 */
package com.iqiyi.pizza.following

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.data.model.PublishPageInfo
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2

/**
 * Holds the list of publish items and their progress views.
 */
class FollowingPublishHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Item views keyed by publish id. The update methods read only this map, so a view must be
     * stored under its id before its progress or result can be shown.
     */
    internal val publishViews = mutableMapOf<String, View>()

    fun setPublishList(publishInfoList: List<PublishPageInfo>) {
        val recycler = itemView.findViewById<RecyclerView>(ViewIds.following_dynamic_publish)
        // A new adapter and binder are built on every call, and the binder receives this holder
        // together with the same list.
        recycler.adapter = ItemListAdapter(R.layout.item_following_publish, publishInfoList,
                PublishItemBinder(this, publishInfoList))
        // Vertical scrolling is turned off so the inner list does not scroll on its own inside the
        // outer RecyclerView row.
        recycler.layoutManager = object : LinearLayoutManager(recycler.context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
    }

    fun updateProgress(id: String, percent: Int) {
        // Any exception thrown while finding or updating the views is caught here and logged, not
        // passed to the caller.
        runCatching {
            val view = publishViews[id]
            // Values of 100 or more are skipped. For example, percent 100 leaves the bar where it
            // was, so a full bar and the success text come only from showPublishSuccess.
            if (view != null && percent < 100) {
                val progressView = view.findViewById<ProgressBar>(ViewIds.pb_publish_progress)
                progressView.progress = percent

                val statusText = view.findViewById<TextView>(ViewIds.tv_publish_status)
                statusText.text = view.context.getString(R.string.publish_state_publishing)
            }
        }.exceptionOrNull()?.let { Logger2.e(FollowingPublishHolder::class.java, "runSafe", it) }
    }

    fun showPublishSuccess(id: String) {
        runCatching {
            val view = publishViews[id]
            if (view != null) {
                val progressView = view.findViewById<ProgressBar>(ViewIds.pb_publish_progress)
                // Sets the bar to full even if the last progress update stopped below 100, then
                // swaps in the success drawable.
                progressView.progress = 100
                progressView.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_progress_publish_success)

                val statusText = view.findViewById<TextView>(ViewIds.tv_publish_status)
                statusText.text = itemView.context.getString(R.string.publish_result_success)

                val cancelView = view.findViewById<ImageView>(ViewIds.iv_publish_cancel)
                cancelView.setVisibleOrInvisible(false)
            }
        }.exceptionOrNull()?.let { Logger2.e(FollowingPublishHolder::class.java, "runSafe", it) }
    }

    fun showPublishFailure(id: String) {
        runCatching {
            val view = publishViews[id]
            if (view != null) {
                val progressView = view.findViewById<ProgressBar>(ViewIds.pb_publish_progress)
                // The progress value stays where it stopped. Only the drawable and the text
                // change, and the retry button is shown.
                progressView.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_progress_publish_fail)

                val statusText = view.findViewById<TextView>(ViewIds.tv_publish_status)
                statusText.text = itemView.context.getString(R.string.publish_result_fail)

                val retryView = view.findViewById<ImageView>(ViewIds.iv_publish_retry)
                retryView.setVisibleOrInvisible(true)
            }
        }.exceptionOrNull()?.let { Logger2.e(FollowingPublishHolder::class.java, "runSafe", it) }
    }

    // Shows or hides the action buttons for the given publish state
    internal fun applyButtonState(view: View, publishState: Int) {
        // Values other than 1, 3, 4 and 5 match no branch and leave every button as it was.
        when (publishState) {
            1, 3 -> {
                val cancelView = view.findViewById<ImageView>(ViewIds.iv_publish_cancel)
                cancelView.setVisibleOrInvisible(true)

                val retryView = view.findViewById<ImageView>(ViewIds.iv_publish_retry)
                retryView.setVisibleOrInvisible(false)

                val shareView = view.findViewById<ImageView>(ViewIds.iv_publish_share)
                shareView.setVisibleOrInvisible(false)

                val shareMomentView = view.findViewById<ImageView>(ViewIds.iv_publish_share_moment)
                shareMomentView.setVisibleOrInvisible(false)

                val shareWechatView = view.findViewById<ImageView>(ViewIds.iv_publish_share_wechat)
                shareWechatView.setVisibleOrInvisible(false)

            }

            4 -> {
                val cancelView = view.findViewById<ImageView>(ViewIds.iv_publish_cancel)
                cancelView.setVisibleOrInvisible(true)

                val retryView = view.findViewById<ImageView>(ViewIds.iv_publish_retry)
                retryView.setVisibleOrInvisible(true)

                val shareView = view.findViewById<ImageView>(ViewIds.iv_publish_share)
                shareView.setVisibleOrInvisible(false)

                val shareMomentView = view.findViewById<ImageView>(ViewIds.iv_publish_share_moment)
                shareMomentView.setVisibleOrInvisible(false)

                val shareWechatView = view.findViewById<ImageView>(ViewIds.iv_publish_share_wechat)
                shareWechatView.setVisibleOrInvisible(false)

            }

            // Only cancel and retry are hidden here. The three share buttons keep whatever
            // visibility they already had.
            5 -> {
                val cancelView = view.findViewById<ImageView>(ViewIds.iv_publish_cancel)
                cancelView.setVisibleOrInvisible(false)

                val retryView = view.findViewById<ImageView>(ViewIds.iv_publish_retry)
                retryView.setVisibleOrInvisible(false)

            }
        }
    }

    internal fun setClickListeners(view: View, info: PublishPageInfo) {
        // The cancel and retry listeners each receive this item's info. The three share buttons
        // get fixed listener objects that are the same for every item.
        view.findViewById<ImageView>(ViewIds.iv_publish_cancel).setOnClickListener(
                PublishActionOneListener(
                        info
        ))

        view.findViewById<ImageView>(ViewIds.iv_publish_retry).setOnClickListener(
                PublishActionTwoListener(
                        info
        ))

        view.findViewById<ImageView>(ViewIds.iv_publish_share).setOnClickListener(FollowNoOpClickListener)

        view.findViewById<ImageView>(ViewIds.iv_publish_share_moment).setOnClickListener(LikeNoOpClickListener)

        view.findViewById<ImageView>(ViewIds.iv_publish_share_wechat).setOnClickListener(PrivacyNoOpClickListener)
    }
}
