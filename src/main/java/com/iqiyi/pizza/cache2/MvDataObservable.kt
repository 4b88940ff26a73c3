/*
 * Shared edit state: edit lists, music, status, play state and eleven preview frames. Observers
 * registered through java.util.Observable hear each new edits list. Playback and frame listeners
 * are held weakly, so they stop getting calls once collected. reset drops the listeners and
 * restores start values but keeps musicList and status.
 */
package com.iqiyi.pizza.cache2

import android.arch.lifecycle.MutableLiveData
import android.graphics.Bitmap
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.VideoEditModel
import java.lang.ref.WeakReference
import java.util.Observable

class MvDataObservable : Observable() {

    companion object {
        val instance: MvDataObservable by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MvDataObservable() }
    }

    private var playbackListener: WeakReference<PlaybackListener>? = null

    private var framesListener: WeakReference<FramesListener>? = null

    @Volatile
    private var draftName: String? = null

    @Volatile
    private var dirty = false

    @Volatile
    private var locked = false

    @Volatile
    private var playing = false

    /** The property form some callers set; setting it goes through setPlaying, and false also clears the flag. */
    var isPlaying: Boolean
        get() = playing
        /**
         * isPlaying = false runs stopPlaying and then setPlaying(false), so the flag clears and
         * onStop fires; true sets the flag and fires onStart. The JvmName avoids a clash with the
         * setPlaying function.
         */
        @JvmName("assignPlaying") set(value) {
            if (!value) stopPlaying()
            setPlaying(value)
        }

    private var title: String? = null

    private var lastSource: WeakReference<Any>? = null

    @get:Synchronized
    var edits: List<VideoEditModel> = ArrayList()
        @Synchronized
        set(value) {
            field = value

            // setChanged must come first, or notifyObservers sends nothing. Observers get the new
            // list as the argument.
            setChanged()
            notifyObservers(field)
        }

    @get:Synchronized
    @set:Synchronized
    var pendingEdits: List<VideoEditModel> = ArrayList()

    /** The call forms some callers use to set the two lists above. */
    @JvmName("assignEdits")
    fun setEdits(list: List<VideoEditModel>) {
        edits = list
    }

    @JvmName("assignPendingEdits")
    fun setPendingEdits(list: List<VideoEditModel>) {
        pendingEdits = list
    }

    @get:Synchronized
    @set:Synchronized
    var musicList: List<MusicModel> = ArrayList()

    @get:Synchronized
    var status = ""

    // Eleven frame slots, all empty at first
    val originFrames = MutableLiveData<MutableList<Bitmap?>>().also { value ->
        value.value = ArrayList<Bitmap?>()
        // Slots 0 to 10; setFrame with any other index throws from the list.
        repeat(11) {
            value.value!!.add(null)
        }
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * false only calls onStop and leaves the playing flag as it was. stopPlaying or isPlaying =
     * false clears it.
     */
    fun setPlaying(playing: Boolean) {
        if (playing) {
            this.playing = true
            playbackListener?.get()?.onStart()
        } else {
            playbackListener?.get()?.onStop()
        }
    }

    fun stopPlaying() {
        playing = false
    }

    fun notifyProgress(progress: Double) {
        playbackListener?.get()?.onProgress(progress)
    }

    fun setFrame(index: Int, bitmap: Bitmap) {
        // The list is changed in place and no new value is set, so LiveData observers are not
        // told; only the frames listener is.
        originFrames.value?.set(index, bitmap)
        framesListener?.get()?.onFramesChanged(originFrames.value!!)
    }

    fun setFramesListener(listener: FramesListener) {
        framesListener = WeakReference(listener)
    }

    fun clearFrames() {
        // Keeps the list's size, nulls each slot and notifies no listener.
        repeat(originFrames.value!!.size) {
            originFrames.value?.set(it, null)
        }
    }

    fun reset() {
        playbackListener = null
        framesListener = null
        draftName = null
        dirty = false
        locked = false
        playing = false
        title = null
        // Assigning through the setter notifies Observable observers with the empty list.
        edits = ArrayList()
        pendingEdits = ArrayList()
        lastSource = null

        clearFrames()
    }

    interface PlaybackListener {
        fun onStart()
        fun onStop()
        fun onProgress(progress: Double)
    }

    interface FramesListener {
        fun onFramesChanged(frames: List<Bitmap?>)
    }
}
