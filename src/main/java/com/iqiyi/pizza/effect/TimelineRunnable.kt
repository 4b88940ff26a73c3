/*
 * Refreshes the effect timeline with the activity's merged videos and applied visual and time
 * effects. It then marks position as chosen in the adapter and resets currentPosition to 0.
 */
package com.iqiyi.pizza.effect

import com.iqiyi.pizza.R

internal class TimelineRunnable(private val activity: EffectActivity, private val adapter:
EffectAdapter, private val position: Int) : Runnable {
    override fun run() {
        activity.findViewById<EffectsTimelineView>(R.id.effect_timeline).setVideoList(activity.mergeModels)
        activity.findViewById<EffectsTimelineView>(R.id.effect_timeline).applyEffects(activity.visualEffects, activity.timeEffect)
        adapter.setChosenPosition(position)
        activity.currentPosition = 0
    }
}
