/*
 * Singleton state for reversing a clip and composing a merged video, plus eleven thumbnail frames.
 * Producers call the notify methods and addOriginFrame. These update the volatile flags and
 * forward the event to listeners held through WeakReference, so the store never keeps a listener
 * alive. Assigning data also pushes the new list to java.util.Observable observers. clearData
 * returns everything to its starting state between sessions.
 */
package com.iqiyi.pizza.data.observable

import android.arch.lifecycle.MutableLiveData
import android.graphics.Bitmap
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.VideoEditModel
import java.lang.ref.WeakReference
import java.util.Observable

/**
 * 逆序：生成首帧封面+逆序mp4
 */
class MvDataObservable : Observable() {

    interface IComposeListener {
        fun onComposeProgress(progress: Double)
        fun onComposeFinish()
        fun onComposeErr()
    }

    interface IReverseListener {
        fun onReverseFinish()
        fun onReverseError()
    }

    interface IFrameListener {
        fun update(frames: List<Bitmap?>)
    }

    companion object {
        /**
         * This is the number of slots in originFrames, so a position passed to addOriginFrame must
         * be from 0 to 10.
         */
        const val frameCount = 11

        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MvDataObservable() }

        val instance by lazyInstance
    }

    /**
     * Because the listener is held weakly, callbacks are skipped without error once it has been
     * garbage collected.
     */
    private var composeListener: WeakReference<IComposeListener>? = null

    private var frameListener: WeakReference<IFrameListener>? = null

    /**
     * 首帧封面
     */
    @Volatile
    var firstCover: String? = null

    /**
     * 逆序是否完成
     */
    @Volatile
    var isReverseComplete = false

    /**
     * 逆序是否失败
     */
    @Volatile
    var isReverseError = false

    /**
     * 视频合成是否完成
     */
    @Volatile
    private var composeFinish: Boolean = false

    /**
     * 视频合成的视频路径，合成完成前为 null
     */
    var videoMergePath: String? = null
        get() =
            if (composeFinish) field else null

    /**
     * setChanged must run first, since notifyObservers does nothing unless the object is marked
     * changed. Each observer then receives the new list as its argument.
     */
    @set:Synchronized
    @get:Synchronized
    var data: List<VideoEditModel> = arrayListOf()
        set(value) {
            field = value
            setChanged()
            notifyObservers(field)
        }

    @set:Synchronized
    @get:Synchronized
    var originData: List<VideoEditModel> = arrayListOf()

    @set:Synchronized
    @get:Synchronized
    var music: List<MusicModel> = arrayListOf()

    /**
     * Only the getter is synchronized; writes to nleDraft take no lock.
     */
    @get:Synchronized
    var nleDraft: String = ""

    /**
     * The list is pre-filled with frameCount nulls so that set(position) can write by index.
     * Assigning value before filling is fine because it is the same list object.
     */
    var originFrames = MutableLiveData<MutableList<Bitmap?>>().apply {
        val data = mutableListOf<Bitmap?>()
        value = data
        (0 until frameCount).forEach { _ -> data.add(null) }
    }

    private var reverseListener: WeakReference<IReverseListener>? = null

    fun setComposeListener(listener: IComposeListener) {
        this.composeListener = WeakReference(listener)
    }


    /**
     * The list is changed in place without setting value, so LiveData observers are not triggered.
     * Only the frame listener gets the whole list. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun addOriginFrame(position: Int, bitmap: Bitmap) {
        originFrames.value?.set(position, bitmap)
        frameListener?.get()?.update(originFrames.value!!)
    }

    /**
     * Each slot is set to null but the size stays the same, so later addOriginFrame indexes remain
     * valid.
     */
    fun clearFrames() {
        (0 until originFrames.value!!.size).forEach { index ->
            originFrames.value?.set(index, null)
        }
    }

    /**
     * Assigning data here also notifies observers with an empty list. music and nleDraft keep
     * their values.
     */
    fun clearData() {
        composeListener = null
        frameListener = null
        firstCover = null
        isReverseComplete = false
        isReverseError = false
        composeFinish = false
        videoMergePath = null
        data = arrayListOf()
        originData = arrayListOf()
        reverseListener = null
        clearFrames()
    }

    fun notifyComposeStart() {
        this.composeFinish = false
    }

    /**
     * Only success sets composeFinish, which makes videoMergePath return its stored path. Failure
     * leaves the flag as it was.
     */
    fun notifyComposeResult(isSuccess: Boolean) {
        if (isSuccess) {
            this.composeFinish = true
            composeListener?.get()?.onComposeFinish()
        } else {
            composeListener?.get()?.onComposeErr()
        }
    }

    fun checkComposeFinish(): Boolean {
        return composeFinish
    }

    fun checkReverseFinish(): Boolean {
        return isReverseComplete
    }

    fun notifyReverseComplete() {
        this.isReverseComplete = true
        reverseListener?.get()?.onReverseFinish()
    }

    fun notifyReverseError() {
        this.isReverseError = true
        reverseListener?.get()?.onReverseError()
    }

    fun notifyComposeProgress(progress: Double) {
        composeListener?.get()?.onComposeProgress(progress)
    }

    fun setReverseListener(listener: IReverseListener) {
        this.reverseListener = WeakReference(listener)
    }

    fun setFrameListener(listener: IFrameListener) {
        this.frameListener = WeakReference(listener)
    }
}
