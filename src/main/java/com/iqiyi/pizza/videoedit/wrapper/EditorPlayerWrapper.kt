/*
 * Adapts an EditorPlayerController to the VideoEditor interface by forwarding each playback and
 * editing call, often to a controller method under another name. It adds a started flag that
 * initialize sets and finish2 clears, so a repeated initialize stops playback instead of
 * initializing again, and acquire detaches the display only while started. The companion holds
 * three independent shared instances, each created lazily, plus a global teardown through
 * NLEGlobal.Uninitialize.
 */
package com.iqiyi.pizza.videoedit.wrapper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.iqiyi.nle_editengine.editengine.NLEGlobal
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.EditorPlayerController
import com.iqiyi.pizza.videoedit.FrameCallback
import com.iqiyi.pizza.videoedit.ImageEffectType
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.TimeEffectType
import com.iqiyi.pizza.videoedit.VideoEditor

open class EditorPlayerWrapper : VideoEditor {

    /**
     * Created with the wrapper, so each of the three companion instances drives its own
     * controller.
     */
    private val editor = EditorPlayerController()
    /**
     * True from the first initialize until finish2; it guards both initialize and acquire.
     */
    private var started = false
    /**
     * Class name of the last Activity passed to acquire; it stays empty until acquire is first
     * called.
     */
    internal var activityName = ""

    override fun prepare() = editor.prepare()

    override fun finish() = editor.finish()

    fun getActivityName(): String = activityName

    override fun resume() {
        editor.resume()
    }

    override fun release() {
        editor.release()
    }

    /**
     * Reports the controller's previewerState, one of the five PlayState values.
     */
    open fun getPlayState(): PlayState {
        return editor.previewerState
    }

    /**
     * Records the caller's class name, then, if the controller is initialized, stops playback and
     * detaches the display with setDisplay(null), leaving the new owner to attach its own surface.
     */
    fun acquire(activity: Activity) {
        LogFacade.editInfo(TAG, "acquired by: " + activity.javaClass.name)
        activityName = activity.javaClass.name
        if (started) {
            stop()
            setDisplay(null)
        }
    }

    override fun getDuration(): Int = editor.getDuration()

    override fun pause() {
        editor.pause()
    }

    override fun stop() {
        editor.stop()
    }

    override fun start(buildSurface: Boolean, doRender: Boolean) {
        editor.start(buildSurface, doRender)
    }

    open fun setTrackMute(index: Int, muted: Boolean) {
        editor.setVolume(index, muted)
    }

    override fun seekTo(mins: Int) {
        editor.seekTo(mins)
    }

    open fun setRotation(index: Int) {
        editor.setFilter(index)
    }

    open fun seek(progress: Int, auto: Int) {
        editor.addTransition(progress, auto)
    }

    override fun addMaterial(fileName: String, effectId: Int) {
        editor.addMaterial(fileName, effectId)
    }

    override fun addMaterial(fileName: String, reverseVideo: Int, reverseAudio: Int, mute: Int) {
        editor.addMaterial(fileName, reverseVideo, reverseAudio, mute)
    }

    override fun addMaterial(fileName: String, reverseVideo: Int, reverseAudio: Int, mute: Int, startTime: Int, endTime: Int) {
        editor.addMaterial(fileName, reverseVideo, reverseAudio, mute, startTime, endTime)
    }

    open fun saveDraft(draftPath: String) {
        editor.saveDraft(draftPath)
    }

    open fun loadDraft(draftPath: String) {
        editor.loadDraft(draftPath)
    }

    /**
     * Only the first call initializes the controller and sets started; any later call before
     * finish2 just stops playback and ignores every argument, so applying new settings needs
     * finish2 first.
     */
    override fun initialize(context: Context, path: String, qyId: String, fastMode: Int, model: Int, effect: Int, enableBeauty: Boolean, rotation: Int) {
        if (started) {
            stop()
        } else {
            editor.initialize(context, path, qyId, fastMode, model, effect, enableBeauty, rotation)
            started = true
        }
    }

    open fun merge(materialFiles: Array<String>, outputName: String) {
        editor.mergeVideoMaterials(materialFiles, outputName)
    }

    open fun setFilterParams(filter: Int, retry: Int, isSpeedUp: Int) {
        editor.setVideoMediaInfo(filter, retry, isSpeedUp)
    }

    open fun setCropMode(index: Int) {
        editor.seekToProgress(index)
    }

    /**
     * Accepts null, which acquire passes to detach the current surface.
     */
    open fun setDisplay(display: Any?) {
        editor.setVideoWindow(display)
    }

    open fun setEditListener(listener: EditorCallback) {
        editor.setListener(listener)
    }

    open fun rewind() {
        editor.sleep()
    }

    open fun flush() {
        editor.removeImageEffects()
    }

    /**
     * Uninitializes this wrapper's controller and clears started, so the next initialize runs in
     * full; the companion's uninitialize releases global engine state separately.
     */
    open fun finish2() {
        editor.uninitialize()
        started = false
    }

    fun isStarted(): Boolean = started

    open fun reverse() {
        editor.wakeup()
    }

    open fun addImage(imagePath: String, isRev: Int, target: Int) {
        editor.addImageMaterial(imagePath, isRev, target)
    }

    open fun clearCache() {
        editor.removeOverlays()
    }

    open fun getCurrentPosition(): Int = editor.getFilterCount()

    override fun addAudioMaterial(path: String, volume: Int, repeat: Int, mix: Boolean, loop: Int, fade: Int, dual: Boolean) {
        editor.addAudioMaterial(path, volume, repeat, mix, loop, fade, dual)
    }

    override fun setSpeed(speed: Int) {
        editor.setSpeed(speed)
    }

    override fun setFrameCallback(fps: Int, enabled: Boolean, frameListener: FrameCallback) {
        editor.setFrameCallback(fps, enabled, frameListener)
    }

    open fun getThumbnailPath(index: Int): String? {
        return editor.getFilterName(index)
    }

    open fun detachFrames() {
        editor.removeTimingEffect()
    }

    open fun addCropClip(path: String, wpScale: Double, hpScale: Double, ppScale: Double, startTime: Double, mute: Int, playState: Int) {
        editor.addOverlay(path, wpScale, hpScale, ppScale, startTime, mute, playState)
    }

    override fun setOutputSize(outputWidth: Int, outputHeight: Int) {
        editor.setOutputSize(outputWidth, outputHeight)
    }

    override fun encodeBegin(fileName: String, isEncVideo: Boolean) {
        editor.encodeBegin(fileName, isEncVideo)
    }

    override fun setOutputClipTimeSpan(span: Int, addMode: Int, direction: Boolean) {
        // direction is not forwarded; the editor's default value applies
        editor.setOutputClipTimeSpan(span, addMode)
    }

    override fun addImageEffect(type: ImageEffectType, autoFilter: Int, retry: Int) {
        editor.addImageEffect(type, autoFilter, retry)
    }

    open fun reset() {
        editor.encodeEnd()
    }

    override fun addTimingEffect(type: TimeEffectType, start: Int) {
        editor.addTimingEffect(type, start)
    }

    /**
     * This is the value PlaybackTimer polls and reports on every tick when this wrapper is its
     * player.
     */
    override fun getClipCount(): Int = editor.getClipCount()

    /**
     * The result is nullable, so callers must handle a missing frame; exact is forwarded
     * unchanged.
     */
    override fun getBitmapWithTime(timeMs: Long, exact: Boolean): Bitmap? = editor.getBitmapWithTime(timeMs, exact)

    /**
     * Each shared wrapper is built on first access under a lock, so concurrent first reads get the
     * same instance.
     */
    companion object {
        private const val TAG = "EditorPlayerWrapper"

        val previewEditor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EditorPlayerWrapper() }

        val coRecordEditor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EditorPlayerWrapper() }

        val publishEditor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EditorPlayerWrapper() }

        // Tears down the engine globally through NLEGlobal; it neither clears started nor
        // uninitializes any instance's controller, so finish2 on each wrapper remains a separate
        // step.
        fun uninitialize() {
            NLEGlobal.Uninitialize()
        }
    }
}
