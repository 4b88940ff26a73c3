/*
 * Reloads the effect timeline's video list and its thumbnails from the cached origin frames. The
 * frames must already be set, because value!! is used to read them.
 */
package com.iqiyi.pizza.effect

import com.iqiyi.pizza.R
import com.iqiyi.pizza.cache2.MvDataObservable

internal class TimelineUpdater(private val activity: EffectActivity) : Runnable {
    override fun run() {
        activity.findViewById<EffectsTimelineView>(R.id.effect_timeline).setVideoList(activity.mergeModels)
        activity.findViewById<EffectsTimelineView>(R.id.effect_timeline).updateThumbBitmaps(MvDataObservable.instance.originFrames.value!!)
    }
}
