/*
 * Acts on the dialog item tapped by index: 0 asks camera permission, 1 picks from the gallery, 2
 * dismisses, any other index does nothing.
 */
package com.iqiyi.pizza.profile

import android.content.DialogInterface

internal class ProfileDialogClickListener(private val activity: ModifyProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> activity.requestCameraPermission()
            1 -> activity.pickImageFromGallery()
            2 -> dialog.dismiss()
        }
    }
}
