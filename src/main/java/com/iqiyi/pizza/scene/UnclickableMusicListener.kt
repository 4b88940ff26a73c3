/*
 * Shows a toast with the proto_music_unclickable string whenever the attached view is clicked,
 * reading it through the given TextView's resources.
 */
package com.iqiyi.pizza.scene

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

/**
 * Prompts music unclickable message
 */
internal class UnclickableMusicListener(private val activity: ProtoPreviewActivity, private val textView: TextView) : View.OnClickListener {
    override fun onClick(view: View) {
        AndroidUtils.showToastWithGravity(activity, textView.resources.getString(R.string.proto_music_unclickable))
    }
}
