package com.iqiyi.pizza.data.constants

/**
 * The screen's size in pixels, set once at start (PizzaRepo.init) and read by the layouts that
 * size themselves to it.
 */
object Cons {
    var screenWidth = 0
    var screenHeight = 0
}
