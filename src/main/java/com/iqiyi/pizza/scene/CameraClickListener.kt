/*
 * A click triggers the scene camera activity's storage permission request.
 */
package com.iqiyi.pizza.scene

import android.view.View

internal class CameraClickListener(private val activity: SceneCameraActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.requestStoragePermission()
    }
}
