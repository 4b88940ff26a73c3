/*
 * Answers any tap on an unsupported video row by sending a video_item pingback and showing the
 * unsupported-video toast. Nothing is selected or previewed, and the toast is skipped while the
 * fragment has no context.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.showToastWithGravity

internal class UnsupportedVideoClickListener(private val binder: MediaItemBinder,
                                             private val itemView: View,
                                             private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportUploadHp("video_item")
        binder.fragment.context?.let {
            it.showToastWithGravity(binder.fragment.getString(R.string.local_select_video_not_supported))
        }
    }
}
