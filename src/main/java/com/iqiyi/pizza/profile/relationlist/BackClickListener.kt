/*
 * Closes the owning FollowsProfileActivity whenever the view it is attached to is clicked.
 */
package com.iqiyi.pizza.profile.relationlist

import android.view.View

class BackClickListener(private val activity: FollowsProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
