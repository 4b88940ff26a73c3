/*
 * Callbacks from a followee card, each given the position captured when it was bound.
 */
package com.iqiyi.pizza.following

import android.view.View

interface FolloweeItemAction {
    fun onFollowClick(view: View, pos: Int)

    fun onCloseClick(pos: Int)
}
