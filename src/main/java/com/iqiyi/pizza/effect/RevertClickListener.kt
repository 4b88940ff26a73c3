/*
 * Logs the click and, if the window has an effect listener, asks that listener to clear all
 * effects.
 */
package com.iqiyi.pizza.effect

import android.view.View
import com.iqiyi.pizza.util2.Logger2

internal class RevertClickListener internal constructor(private val window: EffectWindow) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger2.debug(window::class.java, "revert click")
        val listener = window.effectListener
        listener?.onEffectsCleared()
    }
}
