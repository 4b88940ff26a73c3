/*
 * Binds one feed draft row. The cover, description and topic come from the draft's publish model,
 * and placeholder strings are used when the text is empty. The delete icon gets a listener that
 * reports the row's position back through deleteCallback. The "no more" footer text is shown only
 * on the adapter's last row.
 */
package com.iqiyi.pizza.profile

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.util.loadRoundedCustom
import com.iqiyi.pizza.util.setVisibleOrGone

class DraftItemBinder(private val activity: DraftListActivity, val deleteCallback: (position: Int, type: Int) -> Unit)
        : (View, VideoEditDataModel, Int) -> Unit {
    override fun invoke(itemView: View, item: VideoEditDataModel, position: Int) {
        // A draft saved before the publish page (no publish model) shows the placeholders.
        item.publishModel.let { model ->
            itemView.findViewById<ImageView>(ViewIds.iv_icon).loadRoundedCustom(model?.localCoverUrl,
                    DisplayUtils.dp2px(activity, 6.0f), DisplayUtils.dp2px(activity, 60.0f), DisplayUtils.dp2px(activity, 80.0f))
            // The description goes through MentionSpanBuilder and then toString. A null or empty
            // result falls back to the draft_empty_desc string.
            var descRaw = MentionSpanBuilder(activity, 0).toSpanned(model?.decription).toString()
            if (TextUtils.isEmpty(descRaw)) {
                descRaw = activity.getString(R.string.draft_empty_desc)
            }
            itemView.findViewById<TextView>(ViewIds.tv_desc).text = descRaw

            var topicRaw = model?.topic
            if (TextUtils.isEmpty(topicRaw)) {
                topicRaw = activity.getString(R.string.draft_empty_topic)
            }
            // A null or empty topic is shown as "# " followed by the draft_empty_topic string.
            itemView.findViewById<TextView>(ViewIds.tv_topic).text = "# $topicRaw"
        }

        DraftListActivity.getVideoAdapter(activity)?.let {
            // If the adapter cannot be fetched, the footer's visibility is left as it was.
            itemView.findViewById<TextView>(ViewIds.tv_nomore).setVisibleOrGone(position == it.itemCount - 1)
        }
        // Each bind sets a new listener that carries the position this row was bound at.
        itemView.findViewById<ImageView>(ViewIds.iv_delete).setOnClickListener(FeedDraftDeleteListener(this, position))
    }
}
