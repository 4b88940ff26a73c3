package com.iqiyi.pizza.videoedit

/**
 *  image clip fade effect
 */
data class ImageEffectFadeProperty(
                                  var type: String = "FadeIn") : BaseProperty() {

}
