/*
 * Shows a RecyclerView footer row for a load-more status code, setting its hint text, showing or
 * hiding the row, and starting or stopping a rotating icon. The caller passes the status to bind
 * on each bind; 0, 1 and 2 are matched explicitly and any other value shows the end-of-list hint.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.visibleOrGone

/**
 * loadCompleteHint replaces the default end-of-list text only when it is neither null nor empty.
 */
class FooterHolder(view: View, private val loadCompleteHint: String? = null) : RecyclerView.ViewHolder(view) {

    fun bind(loadMoreStatus: Int) {
        when (loadMoreStatus) {
            // load failed
            2 -> {
                itemView.findViewById<TextView>(R.id.tv_load_more).text = itemView.context.resources.getString(R.string.album_load_more_failure)
                itemView.visibleOrGone(true)
                // Stops any spinner a previous loading bind started on this reused row before
                // hiding the icon.
                itemView.findViewById<ImageView>(R.id.iv_load_more_loading).clearAnimation()
                itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(false)
            }
            // loading
            1 -> {
                itemView.findViewById<TextView>(R.id.tv_load_more).text = itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                itemView.visibleOrGone(true)
                itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(true)
                // A new rotation animation is loaded on every bind with status 1.
                val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)
                itemView.findViewById<ImageView>(R.id.iv_load_more_loading).animation = animation
                itemView.findViewById<ImageView>(R.id.iv_load_more_loading).startAnimation(animation)
            }
            // footer hidden
            0 -> {
                // Only the row is hidden; text and icon keep their previous state.
                itemView.visibleOrGone(false)
            }
            // everything loaded
            else -> {
                // For example, a hint of "" falls back to the album_load_more_none string.
                itemView.findViewById<TextView>(R.id.tv_load_more).text = if (loadCompleteHint.isNullOrEmpty()) {
                    itemView.context.resources.getString(R.string.album_load_more_none)
                } else {
                    loadCompleteHint
                }
                itemView.visibleOrGone(true)
                itemView.findViewById<ImageView>(R.id.iv_load_more_loading).clearAnimation()
                itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(false)
            }
        }
    }
}
