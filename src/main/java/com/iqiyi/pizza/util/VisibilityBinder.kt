/*
 * Exposes a view's visibility as a (Boolean) -> Unit, forwarding each value to
 * setVisibleOrInvisible.
 */
package com.iqiyi.pizza.util

import android.view.View

internal class VisibilityBinder(private val view: View) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        setViewVisible(visible)
    }

    fun setViewVisible(visible: Boolean) {
        view.setVisibleOrInvisible(visible)
    }
}
