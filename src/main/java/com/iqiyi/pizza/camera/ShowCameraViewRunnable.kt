/*
 * Runnable that shows the camera GLSurfaceView, looking the view up when run rather than when
 * built.
 */
package com.iqiyi.pizza.camera

import android.opengl.GLSurfaceView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

class ShowCameraViewRunnable(private val activity: CameraActivity) : Runnable {
    override fun run() {
        val glvCamera = activity.findViewById<GLSurfaceView>(ViewIds.glv_camera)
        glvCamera.setVisibleOrGone(true)
    }
}
