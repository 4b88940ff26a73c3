/*
 * Groups an edit's effects: a list of visual effects plus at most one optional time effect.
 */
package com.iqiyi.pizza.edit.datacenter

import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.VisualEffect

data class EffectData(
        var visualEffectList: MutableList<VisualEffect> = mutableListOf(),
        var timeEffect: TimeEffect? = null
)
