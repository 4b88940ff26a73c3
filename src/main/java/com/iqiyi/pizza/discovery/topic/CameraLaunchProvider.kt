/*
 * Builds a camera launcher: calling the provider returns a new lambda that, on each run, makes a
 * CameraActivity intent, lets the optional callback adjust it, and starts it from the topic detail
 * activity.
 */
package com.iqiyi.pizza.discovery.topic

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.camera.CameraActivity

internal class CameraLaunchProvider(private val activity: TopicDetailActivity,
                                    private val configureIntent: ((Intent) -> Unit)?) : () -> () -> Unit {

    override fun invoke(): () -> Unit {
        return {
            val intent = Intent(activity, CameraActivity::class.java)
            // With a null callback, the intent carries only its target class.
            configureIntent?.invoke(intent)
            // Starting from a non-activity context needs a new task
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }
    }

}
