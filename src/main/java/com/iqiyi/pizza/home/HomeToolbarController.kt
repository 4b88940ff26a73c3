/*
 * Declares how callers show, hide or shift the home toolbar by an offset.
 */
package com.iqiyi.pizza.home

interface HomeToolbarController {
    fun showToolbar()

    fun hideToolbar()

    fun translateToolbar(offset: Int)
}
