/*
 * Contract for an AR camera recorder. Callers attach it to an activity, a GL surface view and an
 * optional handler, then drive camera choice, filters, beauty and skin levels, focus, zoom, torch
 * and recording through it.
 */
package com.iqiyi.pizza.arsdk.camera

import android.opengl.GLSurfaceView
import android.os.Handler
import android.support.v7.app.AppCompatActivity

interface ARRecorder {

    fun getCameraPosition(): Int

    fun setCameraPosition(id: Int)

    fun setFilter(position: Int)

    fun setBeautyLevel(level: Int)

    fun switchCamera()

    fun attachTo(activity: AppCompatActivity, glView: GLSurfaceView, handler: Handler?)

    fun getFilterCount(): Int

    fun getFilterName(index: Int): String

    fun setSmoothSkinLevel(level: Int)

    fun enableAutoFocus(enabled: Boolean)

    fun setTorch(open: Boolean)

    fun isRecording(): Boolean

    fun stopRecording()

    fun setVideoStabilization(enabled: Boolean)

    fun setZoom(zoom: Float)

    /**
     * Torch state comes back as an Int, not a Boolean, so each implementation defines what the
     * values mean.
     */
    fun isTorchOn(): Int

    fun setEffectMode(enable: Boolean, path: String)

    fun setCaptureScale(scale: Float)

    fun focusAt(x: Int, y: Int)

    /**
     * autoStop and profileLevel have defaults, so callers may pass only the path and the fps flag.
     */
    fun startRecord(path: String, fps: Boolean, autoStop: Boolean = false, profileLevel: String = "")
}
