/*
 * Click handler that finishes the ContactFriendsActivity on any click, closing the screen.
 */
package com.iqiyi.pizza.friend

import android.view.View

class BackClickListener(private val activity: ContactFriendsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
