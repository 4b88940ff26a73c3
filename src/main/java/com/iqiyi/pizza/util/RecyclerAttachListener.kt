/*
 * Gives each child a click listener while it is attached to the window and removes the listener on
 * detach. Clicks are routed through ItemClickListener to clickHandler.
 */
package com.iqiyi.pizza.util

import android.support.v7.widget.RecyclerView
import android.view.View

class RecyclerAttachListener(val recyclerView: RecyclerView,
                             val clickHandler: ((Int, View) -> Unit)?) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        view.setOnClickListener(ItemClickListener(this, view))
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        view.setOnClickListener(null)
    }
}
