/*
 * When invoked, builds a CameraLauncher over this provider, so lazy() can defer making the camera
 * action.
 */
package com.iqiyi.pizza.profile

import android.content.Intent

internal class CameraActionProvider(val activity: DraftListActivity,
                                    val onCameraDenied: ((Intent) -> Unit)) : (() -> (() -> Unit)) {
    override fun invoke() = CameraLauncher(this)
}
