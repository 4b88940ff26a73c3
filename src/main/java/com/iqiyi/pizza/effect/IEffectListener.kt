/*
 * Callbacks for effect actions: visual effects starting and stopping, time effect choice,
 * reversal, revert and effect type change.
 */
package com.iqiyi.pizza.effect

import com.iqiyi.pizza.data.model.EffectDisplay

/**
 * effect接口
 */

interface IEffectListener {
    fun onVisualEffectStart(effectDisplay: EffectDisplay)
    fun onVisualEffectStop(effectDisplay: EffectDisplay)
    fun onTimeEffectChoose(effectDisplay: EffectDisplay?)
    fun onVideoReverse(effectDisplay: EffectDisplay)
    fun onEffectRevert()
    fun onEffectTypeChange(effectType: Int)
}
