/*
 * Binds one pending-publish entry to its page view. It tags the view with the item id, registers
 * the view in the holder's publishViews map and loads the local cover with rounded corners. It
 * then sets the progress bar look and status text by status before handing button state and click
 * handling back to the holder. An instance serves as the (View, PublishPageInfo, Int) callback, so
 * invoke just forwards to bindItem.
 */
package com.iqiyi.pizza.following

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.PublishPageInfo
import com.iqiyi.pizza.util.loadRoundedCustom

class PublishItemBinder(private val holder: FollowingPublishHolder,
                        private val items: List<PublishPageInfo>) : (View, PublishPageInfo, Int) -> Unit {
    override fun invoke(view: View, item: PublishPageInfo, position: Int) {
        bindItem(view, item, position)
    }

    /**
     * Bind data to view according to the item status
     *
     * @param view The given view
     * @param item The given item to create the content
     */
    fun bindItem(view: View, item: PublishPageInfo, position: Int) {
        // The id tag and map entry let later updates find this view by item id. Binding the same
        // id again replaces the earlier view in the map.
        view.tag = item.id
        holder.publishViews[item.id] = view
        view.findViewById<ImageView>(ViewIds.iv_publish_cover).loadRoundedCustom(item.publishModel.localCoverUrl, 5)
        // Statuses 1 and 3 use the publishing drawable with the item's progress, and 4 uses the
        // fail drawable. Status 5 forces progress to 100. Any other status leaves the bar and text
        // as the view's previous binding set them.
        when (item.status) {
            1 -> {
                view.findViewById<ProgressBar>(ViewIds.pb_publish_progress).progressDrawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_progress_publishing)
                view.findViewById<ProgressBar>(ViewIds.pb_publish_progress).progress = item.progress
                view.findViewById<TextView>(ViewIds.tv_publish_status).text = holder.itemView.context.getString(R.string.publish_state_waiting)
            }
            3 -> {
                view.findViewById<ProgressBar>(ViewIds.pb_publish_progress).progressDrawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_progress_publishing)
                view.findViewById<ProgressBar>(ViewIds.pb_publish_progress).progress = item.progress
                view.findViewById<TextView>(ViewIds.tv_publish_status).text = holder.itemView.context.getString(R.string.publish_state_publishing)
            }
            4 -> {
                view.findViewById<ProgressBar>(ViewIds.pb_publish_progress).progressDrawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_progress_publish_fail)
                view.findViewById<ProgressBar>(ViewIds.pb_publish_progress).progress = item.progress
                view.findViewById<TextView>(ViewIds.tv_publish_status).text = holder.itemView.context.getString(R.string.publish_result_fail)
            }
            5 -> {
                view.findViewById<ProgressBar>(ViewIds.pb_publish_progress).progressDrawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_progress_publish_success)
                view.findViewById<ProgressBar>(ViewIds.pb_publish_progress).progress = 100
                view.findViewById<TextView>(ViewIds.tv_publish_status).text = holder.itemView.context.getString(R.string.publish_result_success)
            }
        }
        // This runs for every status, including the ones the when above skips.
        holder.applyButtonState(view, item.status)
        holder.setClickListeners(view, item)
    }
}
