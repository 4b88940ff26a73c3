package com.iqiyi.pizza.core.cache

import com.iqiyi.pizza.cache2.EditDataObservable
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.VisualEffect

/**
 * The edit choices of the session that outlive one screen, as the edit preview names them. They
 * are held by EditDataObservable, which the effect and overlay screens read and write: the effects
 * and time effect, the filter (position), the original volume (primaryLevel), the music picked on
 * the preview (bgMusic) and the preselected music (music).
 */
class EditStateCache private constructor() {

    companion object {
        private val instance: EditStateCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EditStateCache() }

        @JvmStatic
        fun getInstance(): EditStateCache = instance
    }

    private val data: EditDataObservable
        get() = EditDataObservable.instance

    val filterIndex: Int
        get() = data.position
    val originalVolume: Int
        get() = data.primaryLevel
    val preselectedMusic: MusicModel?
        get() = data.music
    val postSelectedMusic: MusicModel?
        get() = data.bgMusic

    fun getVisualEffects(): List<VisualEffect> = data.effects

    fun setVisualEffects(effects: List<VisualEffect>?) {
        data.setEffects(effects?.toMutableList() ?: mutableListOf())
    }

    fun getTimeEffect(): TimeEffect? = data.videoEditProject

    fun setTimeEffect(effect: TimeEffect?) {
        data.setVideoEditProject(effect)
    }

    fun setFilterIndex(index: Int) {
        data.setPosition(index)
    }

    fun setOriginalVolume(volume: Int) {
        data.setPrimaryLevel(volume)
    }

    fun setPreselectedMusic(music: MusicModel?) {
        data.music = music
    }

    fun setPostSelectedMusic(music: MusicModel?) {
        data.bgMusic = music
    }

    fun clear() {
        data.reset()
    }
}
