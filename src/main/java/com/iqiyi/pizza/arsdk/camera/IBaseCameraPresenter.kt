/*
 * Declares what a camera presenter offers. Setup takes an activity, a GLSurfaceView and an
 * optional Handler. The rest covers zoom, tap focus, filter lookup and selection by index, flash
 * and camera switching, recording with pause and resume, speed, stabilization, and beauty and
 * thin-face levels.
 */
package com.iqiyi.pizza.arsdk.camera

import android.opengl.GLSurfaceView
import android.os.Handler
import android.support.v7.app.AppCompatActivity

interface IBaseCameraPresenter {

    fun setVdMode(enable: Boolean, path: String)

    fun setCameraId(cameraId: Int)

    fun init(activity: AppCompatActivity, glView: GLSurfaceView, handler: Handler?)

    var zoomLevel: Float

    fun doFocus(x: Int, y: Int)

    fun getCameraFilterName(index: Int): String

    val cameraFilterAmount: Int

    fun findFilterPathWithIndex(index: Int): String

    fun setFilter(filterId: Int)

    val currentCameraId: Int

    val isRecording: Boolean

    fun switchFlash(onOff: Boolean)

    fun switchCamera()

    /**
     * The last two parameters have defaults, so callers may pass only the path and the sound flag.
     */
    fun startRecord(path: String, isRecordSound: Boolean, allKeyFrames: Boolean = false, audioFile: String = "")

    fun pauseRecord()

    fun resumeRecord()

    fun stopRecord()

    val flashStatus: Int

    fun setSpeed(speed: Float)

    fun switchStabilizationMode(toggle: Boolean)

    fun setBeautyLevel(beautyLevel: Int)

    fun setThinFaceLevel(thinFaceLevel: Int)
}
