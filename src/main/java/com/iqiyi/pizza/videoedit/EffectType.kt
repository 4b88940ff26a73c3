package com.iqiyi.pizza.videoedit

/**
 * video editor video effect type
 */
enum class EffectType {
    /**
     * Declaration order fixes each ordinal, so reordering entries changes any stored ordinal.
     */
    EFFECT_TYPE_TIME,
    EFFECT_TYPE_IMAGE,
}
