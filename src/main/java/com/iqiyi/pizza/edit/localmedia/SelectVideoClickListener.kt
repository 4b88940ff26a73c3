/*
 * Passes the row's bound position and the fragment's tab to the controller's toggleSelection when
 * a supported video's selection icon is tapped.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View

internal class SelectVideoClickListener(private val binder: MediaItemBinder,
                                        private val itemView: View,
                                        private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        binder.fragment.viewController.toggleSelection(binder.fragment.tabUsage, position)
    }
}
