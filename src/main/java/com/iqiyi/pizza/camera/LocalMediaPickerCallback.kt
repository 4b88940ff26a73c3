/*
 * Callback that opens the local media picker from the camera screen, or shows a toast when the
 * activity has no video path. The picker intent carries the activity's current music model, user
 * topic and co-shoot flag, and the picker enters with the beauty-window animation.
 */
package com.iqiyi.pizza.camera

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.R
import com.iqiyi.pizza.edit.localmedia.SelectLocalMediaActivity
import com.iqiyi.pizza.util.showToastWithGravity

class LocalMediaPickerCallback(private val activity: CameraActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        val videoPath = CameraActivity.getVideoPath(activity)
        // Null and empty paths both lead to the toast.
        if (videoPath.isNullOrEmpty()) {
            showToastWithGravity(activity, activity.resources.getString(R.string.camera_local_video_empty))
        } else {
            val intent = Intent(activity, SelectLocalMediaActivity::class.java)
            intent.putExtra("preselected_music_path", CameraActivity.getMusicModel(activity))
            intent.putExtra("usr_topic", CameraActivity.getUserTopic(activity))
            intent.putExtra("from_coshoot", CameraActivity.isFromCoShoot(activity))
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.anim_beauty_window_in, R.anim.anim_beauty_window_in)
        }
    }
}
