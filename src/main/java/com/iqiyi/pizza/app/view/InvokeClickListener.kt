package com.iqiyi.pizza.app.view

import android.view.View

/**
 * A click listener that forwards each click to the given function.
 */
internal class InvokeClickListener(private val action: (View) -> Unit): View.OnClickListener {

    /**
     * Same behaviour as FunctionClickListener, but visible only within this module.
     */
    override fun onClick(v: View) {
        action.invoke(v)
    }
}
