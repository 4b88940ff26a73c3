/*
 * Fills an assist-list row from a message whose notification body must be an ActivityTopicBody,
 * setting the cover image, topic title, content text, relative time and a tag icon that is shown
 * only for "topic" items. The owning AssistMessageActivity decides through showMoreButton whether
 * the join button is visible and whether the content area accepts clicks. It also supplies the
 * per-row content click listener, built from the feed, the history message and the position. The
 * adapter calls invoke once per bound row, and the binder keeps no state beyond the cover height
 * it was given.
 */
package com.iqiyi.pizza.message

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.model.ActivityTopicBody
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatTimeAgo
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.loadWithRadius
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * Binds an activity or topic notification to an assist message item view.
 */
class AssistMessageBinder(
        private val activity: AssistMessageActivity,
        private val coverSize: Int
) : (View, KeplerMessage<out INotificationBody>, Int) -> Unit {

    override fun invoke(
            itemView: View,
            item: KeplerMessage<out INotificationBody>,
            position: Int
    ) {
        // The height change runs only when the cover view really is a RoundImageView; its height
        // is then forced to coverSize on every bind.
        if (itemView.findViewById<View>(ViewIds.iv_assist_cover) is RoundImageView) {
            itemView.findViewById<RoundImageView>(ViewIds.iv_assist_cover).run {
                layoutParams = layoutParams.apply {
                    height = coverSize
                }
            }
        }
        // The cast throws if content or notification is null or if the body is another
        // INotificationBody type, so this binder must only be given activity or topic messages.
        val feed = item.content?.notification?.body as ActivityTopicBody
        val messageDetail = item.historyMessage
        val cover = feed.cover
        // A null, empty or whitespace-only cover hides the image with GONE so it takes no space;
        // otherwise the image is shown and loaded with 4dp rounded corners.
        if (cover.isNullOrBlank()) {
            itemView.findViewById<RoundImageView>(ViewIds.iv_assist_cover).setVisibleOrGone(false)
        } else {
            itemView.findViewById<RoundImageView>(ViewIds.iv_assist_cover).setVisibleOrGone(true)
            itemView.findViewById<RoundImageView>(ViewIds.iv_assist_cover).loadWithRadius(cover, 4.dpToPxInt())
        }

        itemView.findViewById<TextView>(ViewIds.tv_assist_title).text = feed.topic
        itemView.findViewById<TextView>(ViewIds.tv_assist_content).text = feed.content
        // The time is measured against the moment of binding, so the text only changes when the
        // row is bound again.
        itemView.findViewById<TextView>(ViewIds.tv_assist_time).text = formatTimeAgo(item.date, System.currentTimeMillis())
        // The title constraints below read this tag's visibility, so this line must run before the
        // title layout block.
        itemView.findViewById<ImageView>(ViewIds.iv_assist_tag).setVisibleOrInvisible(feed.type == "topic")

        // The same showMoreButton result also decides whether cl_content is enabled. The join
        // button uses the shared MoreButtonClickListener rather than a per-row listener.
        itemView.findViewById<TextView>(ViewIds.tv_join_topic).setVisibleOrGone(activity.showMoreButton(messageDetail))
        itemView.findViewById<TextView>(ViewIds.tv_join_topic).setOnClickListener(MoreButtonClickListener)

        itemView.findViewById<ConstraintLayout>(ViewIds.cl_content).isEnabled = activity.showMoreButton(messageDetail)
        itemView.findViewById<TextView>(ViewIds.tv_assist_title).run {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            // Place the title after the tag when the tag is shown, otherwise align it with the content
            if (itemView.findViewById<ImageView>(ViewIds.iv_assist_tag).isVisible()) {
                layoutParams.d = -1
                layoutParams.e = R.id.iv_assist_tag
                layoutParams.leftMargin = 4.dpToPxInt()
            } else {
                layoutParams.d = R.id.tv_assist_content
                layoutParams.e = -1
                layoutParams.leftMargin = 0
            }
            this.layoutParams = layoutParams
        }
        // A new listener is built on each bind so that it carries this row's feed, history message
        // and position.
        itemView.findViewById<ConstraintLayout>(ViewIds.cl_content).setOnClickListener(
                activity.ContentClickListener(activity, feed, messageDetail, position)
        )
    }

}
