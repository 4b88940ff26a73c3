/*
 * Maps the tapped menu position to an action: 0 shares the profile, 1 blocks or unblocks, 2 starts
 * the follow check, and any other index dismisses the dialog.
 */
package com.iqiyi.pizza.profile.albums

import android.content.DialogInterface

class ProfileMenuClickListener(private val owner: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> owner.shareUserProfile(owner.profileViewModel?.userProfile)
            1 -> owner.blockOrUnblock()
            2 -> owner.profileViewModel?.launchFollowCheck()
            else -> dialog.dismiss()
        }
    }

}
