/*
 * Builds an intent for CameraActivity, lets the owner's optional onCameraDenied callback adjust
 * it, then starts it from the owner's activity.
 */
package com.iqiyi.pizza.profile

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.camera.CameraActivity

internal class CameraLauncher(private val owner: CameraActionProvider) : () -> Unit {
    override fun invoke() {
        val context = owner.activity
        val intent = Intent(context, CameraActivity::class.java)
        owner.onCameraDenied?.invoke(intent)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

}
