/*
 * Timing effect kinds that addTimingEffect forwards with a start value.
 */
package com.iqiyi.pizza.videoedit

enum class TimeEffectType {
    TIME_EFFECT_REPEAT,
    TIME_EFFECT_REWIND
}
