/*
 * Overlay picture path and rectangle, serialized to JSON by BaseProperty.
 */
package com.iqiyi.pizza.videoedit

data class OverlayProperty(var picture_path: String = "",
                           var overlay_rect: ArrayList<Float> = arrayListOf()) : BaseProperty() {

}
