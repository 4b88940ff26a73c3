/*
 * Forwards a loaded user profile to the adapter's handler as a what = 3 message. A null profile,
 * or a missing handler, sends nothing.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.model.UserProfile

internal class ProfileCallback (
        private val adapter: FollowingDynamicAdapter
) : (UserProfile?) -> Unit {

    fun notifyProfile(profile: UserProfile?) {
        profile?.apply {
            // profile message
            adapter.handler?.obtainMessage(3, profile)?.sendToTarget()
        }
    }

    override fun invoke(profile: UserProfile?) {
        notifyProfile(profile)
    }


}
