/*
 * Closes the find-friends activity when the attached view is clicked.
 */
package com.iqiyi.pizza.friend

import android.view.View

class CloseClickListener(
        private val activity: FindFriendsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
