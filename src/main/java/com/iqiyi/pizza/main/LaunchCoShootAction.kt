/*
 * Starts CoShootActivity for the provider's activity, letting the optional onIntent callback
 * adjust the intent before launch.
 */
package com.iqiyi.pizza.main

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.camera.CoShootActivity

class LaunchCoShootAction(
        private val parent: CoShootLauncherProvider
) : () -> Unit? {
    override fun invoke(): Unit? {
        val activity = parent.activity
        val intent = Intent(activity, CoShootActivity::class.java)
        val onIntent = parent.onIntent
        onIntent?.invoke(intent)

        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an activity.
        if (activity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
        // Null when no onFinish callback was given.
        return parent.onFinish?.invoke()
    }
}
