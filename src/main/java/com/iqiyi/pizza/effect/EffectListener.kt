/*
 * Callbacks for changes to the effect list. EffectTabSelector reports effectType 0 for picture
 * effects and 1 for time effects.
 */
package com.iqiyi.pizza.effect

import com.iqiyi.pizza.data.model.EffectDisplay

/**
 * Listener for EffectDisplay added.
 */
interface EffectListener {
    fun onEffectAdded(effect: EffectDisplay)

    fun onEffectUpdated(effect: EffectDisplay)

    fun onEffectsCleared()

    fun onEffectClicked(effect: EffectDisplay)

    fun onEffectRemoved(effect: EffectDisplay)

    fun onEffectTypeChanged(effectType: Int)
}
