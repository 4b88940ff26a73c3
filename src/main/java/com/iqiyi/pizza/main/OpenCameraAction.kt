/*
 * Starts CameraActivity with extra_show_co_shoot set to true, from the activity held by the given
 * PublishStateObserver.
 */
package com.iqiyi.pizza.main

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.camera.CameraActivity

internal class OpenCameraAction(private val observer: PublishStateObserver): () -> Unit {
    override fun invoke() {
        val activity = observer.activity
        val it = Intent(activity, CameraActivity::class.java)
        it.putExtra("extra_show_co_shoot", true)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (activity !is Activity) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(it)
    }
}
