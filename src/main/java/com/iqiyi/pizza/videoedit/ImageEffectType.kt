package com.iqiyi.pizza.videoedit

/**
 * image effect type applied to a clip
 */
enum class ImageEffectType {
    /**
     * Declaration order fixes each ordinal, so reordering entries changes any stored ordinal.
     */
    IMAGE_EFFECT_SHAKE,
    IMAGE_EFFECT_FOUR_SQUARE,
    IMAGE_EFFECT_FADE_IN,
    IMAGE_EFFECT_FADE_OUT,
}
