/*
 * When run, this makes the camera GLSurfaceView visible; running it again changes nothing further.
 */
package com.iqiyi.pizza.scene

import android.opengl.GLSurfaceView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

internal class CameraPreviewRunnable(private val activity: SceneCameraActivity) : Runnable  {

    override fun run() {
        activity.findViewById<GLSurfaceView>(ViewIds.glv_camera).setVisibleOrGone(true)
    }
}
