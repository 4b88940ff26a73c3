/*
 * Base for tab groups: on construction it gives each view a TabClickListener, which styles the
 * tabs and calls the subclass's onTabSelected.
 */
package com.iqiyi.pizza.effect

import android.content.Context
import android.widget.TextView

/**
 * Selector to select a tab
 */
abstract class TabSelector(context: Context, views: List<TextView>) {

    internal val context = context

    internal val views = views

    init {
        views.forEach {
            it.setOnClickListener (TabClickListener(this))
        }
    }

    abstract fun onTabSelected(view: TextView)

}
