/*
 * Callback contract for clicks on an item, given the tag view and its position, and for changes of
 * the current position.
 */
package com.iqiyi.pizza.following

import android.view.View

interface ItemActionListener {
    fun onItemClick(tag: View, position: Int)
    fun onPositionChanged(position: Int)
}
