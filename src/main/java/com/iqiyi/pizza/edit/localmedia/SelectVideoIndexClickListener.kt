/*
 * Gives the same toggle as the icon listener on a supported video's selection index label, using
 * the position captured at bind time.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View

internal class SelectVideoIndexClickListener(private val binder: MediaItemBinder,
                                             private val itemView: View,
                                             private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        binder.fragment.viewController.toggleSelection(binder.fragment.tabUsage, position)
    }
}
