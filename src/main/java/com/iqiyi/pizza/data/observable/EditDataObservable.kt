/*
 * Process-wide singleton holding the user's current edit choices: visual effects, time effect,
 * filter index, overlays, music picked before and after editing, and two volume levels. Each
 * property getter and setter is synchronized on the instance, so a single read or replacement is
 * atomic. Changes made inside a returned list are not covered by that lock.
 */
package com.iqiyi.pizza.data.observable

import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.OverlayEditModel
import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.VisualEffect

class EditDataObservable {
    companion object {
        /**
         * The SYNCHRONIZED lazy builds the one instance on the first access of instance, even when
         * several threads race to read it.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EditDataObservable() }

        val instance by lazyInstance
    }

    @set:Synchronized
    @get:Synchronized
    var visualEffectList: MutableList<VisualEffect> = mutableListOf()

    @set:Synchronized
    @get:Synchronized
    var timeEffect: TimeEffect? = null

    @set:Synchronized
    @get:Synchronized
    var filterIndex: Int = 0

    @set:Synchronized
    @get:Synchronized
    var overlayList: ArrayList<OverlayEditModel> = arrayListOf()

    @set:Synchronized
    @get:Synchronized
    var preSelectedMusic: MusicModel? = MusicModel()

    @set:Synchronized
    @get:Synchronized
    var postSelectedMusic: MusicModel? = MusicModel()

    @set:Synchronized
    @get:Synchronized
    var originVolume: Int = 100

    @set:Synchronized
    @get:Synchronized
    var musicVolume: Int = 100

    /**
     * The lists are emptied in place, so anyone holding those list objects sees them empty too.
     * Both music fields end as null rather than the empty MusicModel they start with, and both
     * volumes return to 100.
     */
    fun clearAllData() {
        visualEffectList.clear()
        overlayList.clear()
        filterIndex = 0
        timeEffect = null
        preSelectedMusic = null
        postSelectedMusic = null
        originVolume = 100
        musicVolume = 100
    }
}
