/*
 * A long press copies the profile id to the clipboard when the fragment has a context. The press
 * is always reported as consumed.
 */
package com.iqiyi.pizza.profile.albums

import android.view.View

class ProfileLongClickListener(private val owner: ProfileFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        owner.context?.apply {
            owner.profileViewModel?.copyPizzaIdToClipboard(this)
        }
        return true
    }

}
