/*
 * Shows the footer of a paged list in one of four looks, chosen by an integer load state passed to
 * updateLoadMoreState.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * Load more view holder implementation
 */
class LoadMoreViewHolder(view: View, private var emptyText: String?) : RecyclerView.ViewHolder(view) {

    /**
     * Update the load more state to control the statement of the view
     */
    fun updateLoadMoreState(state: Int) {
        // State 0 hides the footer. State 1 shows a spinning loading icon with a loading hint, and
        // 2 shows a failure hint without the spinner. Any other value sets the no-more text but
        // hides the footer.
        when (state) {
            0 -> {
                itemView.setVisibleOrGone(false)
            }

            1 -> {
                itemView.findViewById<TextView>(ViewIds.tv_load_more).text =
                    itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                
                itemView.setVisibleOrGone(true)
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(true)
                // A fresh rotation is loaded on every state-1 call, attached to the icon and
                // started at once.
                val rotate = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).animation = rotate
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).startAnimation(rotate)
            }

            2 -> {
                itemView.findViewById<TextView>(ViewIds.tv_load_more).text =
                    itemView.context.resources.getString(R.string.album_load_more_failure)
                itemView.setVisibleOrGone(true)
                // Clearing the rotation before hiding the icon stops a spin left over from an
                // earlier loading state.
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).clearAnimation()
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(false)
            }

            else -> {
                // A non-empty emptyText overrides the default no-more string. A null or empty
                // emptyText falls back to the resource text.
                itemView.findViewById<TextView>(ViewIds.tv_load_more).text =
                    if (!TextUtils.isEmpty(emptyText)) emptyText
                    else itemView.context.resources.getString(R.string.album_load_more_none)
                
                itemView.setVisibleOrGone(false)
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).clearAnimation()
                itemView.findViewById<ImageView>(ViewIds.iv_load_more_loading).setVisibleOrGone(false)
            }
        }

    }
}
