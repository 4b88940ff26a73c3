package com.iqiyi.pizza.videoedit

/**
 *  image clip effect
 */
data class ImageEffectProperty(var total_duration: Float = 0.4f) : BaseProperty() {
}
