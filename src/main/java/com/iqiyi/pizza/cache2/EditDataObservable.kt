package com.iqiyi.pizza.cache2

import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.OverlayEditModel
import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.VisualEffect

class EditDataObservable {

    companion object {
        /**
         * One shared instance, created on first use under a lock.
         */
        val instance: EditDataObservable by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EditDataObservable() }

        /** The call form some callers use. */
        @JvmName("instanceOf")
        fun getInstance(): EditDataObservable = instance
    }

    @get:Synchronized
    @set:Synchronized
    var videoEditProject: TimeEffect? = null

    @get:Synchronized
    @set:Synchronized
    var position: Int = 0

    @get:Synchronized
    @set:Synchronized
    var effects = mutableListOf<VisualEffect>()

    /**
     * Only the setter locks, so callers can swap the whole list.
     */
    private var overlays = ArrayList<OverlayEditModel>()

    @get:Synchronized
    @set:Synchronized
    var bgMusic: MusicModel? = MusicModel()

    @get:Synchronized
    @set:Synchronized
    var music: MusicModel? = MusicModel()

    @get:Synchronized
    @set:Synchronized
    var primaryLevel: Int = 100

    @get:Synchronized
    @set:Synchronized
    var secondaryLevel: Int = 100

    /**
     * Each property write locks on its own, but the whole reset is not one locked step.
     */
    fun reset() {
        effects.clear()
        overlays.clear()
        position = 0
        videoEditProject = null
        // After reset the music fields are null rather than an empty MusicModel, so readers must
        // handle null.
        bgMusic = null
        music = null
        primaryLevel = 100
        secondaryLevel = 100
    }

    /** The call forms EffectActivity uses to set the two properties above. */
    @JvmName("assignEffects")
    fun setEffects(list: MutableList<VisualEffect>) {
        effects = list
    }

    @JvmName("assignVideoEditProject")
    fun setVideoEditProject(project: TimeEffect?) {
        videoEditProject = project
    }

    @Synchronized
    fun setOverlays(overlays: ArrayList<OverlayEditModel>) {
        this.overlays = overlays
    }
}

/** The name ImageVideoEditActivity gives the shared edit state when it sets the chosen music. */
object EditStateHolder {
    val instance: EditStateHolder get() = this

    fun setMusic(music: MusicModel?) {
        EditDataObservable.instance.music = music
    }
}
