package com.iqiyi.pizza.core.cache

import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.VisualEffect

/**
 * The edit choices of the session that outlive one screen: the effects (read back by the edit
 * preview after the effect screen returns), the filter, the original volume and the music.
 */
class EditStateCache private constructor() {

    companion object {
        private val instance: EditStateCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EditStateCache() }

        @JvmStatic
        fun getInstance(): EditStateCache = instance
    }

    private val visualEffects = ArrayList<VisualEffect>()
    private var timeEffect: TimeEffect? = null

    var filterIndex = 0
        private set
    var originalVolume = 100
        private set
    var preselectedMusic: MusicModel? = null
        private set
    var postSelectedMusic: MusicModel? = null
        private set

    fun getVisualEffects(): List<VisualEffect> = visualEffects

    fun setVisualEffects(effects: List<VisualEffect>?) {
        visualEffects.clear()
        effects?.let { visualEffects.addAll(it) }
    }

    fun getTimeEffect(): TimeEffect? = timeEffect

    fun setTimeEffect(effect: TimeEffect?) {
        timeEffect = effect
    }

    fun setFilterIndex(index: Int) {
        filterIndex = index
    }

    fun setOriginalVolume(volume: Int) {
        originalVolume = volume
    }

    fun setPreselectedMusic(music: MusicModel?) {
        preselectedMusic = music
    }

    fun setPostSelectedMusic(music: MusicModel?) {
        postSelectedMusic = music
    }

    fun clear() {
        visualEffects.clear()
        timeEffect = null
        filterIndex = 0
        originalVolume = 100
        preselectedMusic = null
        postSelectedMusic = null
    }
}
