package com.iqiyi.pizza.editdata

import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.VisualEffect

/**
 * EffectData
 */
data class EffectData(val visualEffectList: MutableList<VisualEffect> = ArrayList(), val timeEffect: TimeEffect? = null)
