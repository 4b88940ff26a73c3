/*
 * On click, shows the proto_music_unclickable string as a toast through the scene camera activity.
 * The string is read from the music label's resources.
 */
package com.iqiyi.pizza.scene

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

internal class UnclickableMusicClickListener(
    private val activity: SceneCameraActivity,
    private val musicLabel: TextView
): View.OnClickListener {

    override fun onClick(view: View?) {
        AndroidUtils.showToastWithGravity(activity, musicLabel.resources.getString(R.string.proto_music_unclickable))
    }
}
