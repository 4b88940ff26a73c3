package com.iqiyi.pizza.app.view

import android.view.View

/**
 * A click listener that forwards each click to the given function.
 */
class FunctionClickListener(private val action: (View) -> Unit): View.OnClickListener {

    /**
     * Forwards every click unchanged. The function decides what happens.
     */
    override fun onClick(v: View) {
        action.invoke(v)
    }
}
