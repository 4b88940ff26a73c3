/*
 * Callback for asking that a tab be selected by position.
 */
package com.iqiyi.pizza.home

interface TabChangeListener {
    fun selectTab(pos: Int)
}
