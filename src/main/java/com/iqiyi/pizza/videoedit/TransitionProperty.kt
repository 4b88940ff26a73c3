/*
 * Transition settings, serialized to JSON by BaseProperty, whose type defaults to the same string
 * as TRANSITION_TYPE_RIGHT.
 */
package com.iqiyi.pizza.videoedit

/**
 *  transition effect
 */
data class TransitionProperty(var duration: Float = 0.5f,
                              var still_duration: Float = 2f,
                              var type: String = "FromRight") : BaseProperty() {
    /**
     * Named strings usable as type.
     */
    companion object {
        const val TRANSITION_TYPE_RIGHT = "FromRight"
        const val TRANSITION_TYPE_BOTTOM = "FromBottom"
        const val TRANSITION_TYPE_ZOOMOUT = "ZoomOut"
    }
}
