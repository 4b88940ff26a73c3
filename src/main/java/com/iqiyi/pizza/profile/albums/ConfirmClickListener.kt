/*
 * Confirm-button handler that calls launchFollowToggle(true) on the profile controller, whichever
 * button index is passed.
 */
package com.iqiyi.pizza.profile.albums

import android.content.DialogInterface
import com.iqiyi.pizza.profile.viewcontroller.ProfileViewController

class ConfirmClickListener(private val profile: ProfileViewController) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        profile.launchFollowToggle(true)
    }

}
