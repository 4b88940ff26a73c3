/*
 * Confirms a block: whichever button it is attached to calls handleBlockUser(true) on the
 * controller it was given.
 */
package com.iqiyi.pizza.profile.fragment

import android.content.DialogInterface

import com.iqiyi.pizza.profile.viewcontroller.ProfileViewController

internal class BlockUserClickListener(private val controller: ProfileViewController)
    : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        controller.handleBlockUser(true)
    }
}
