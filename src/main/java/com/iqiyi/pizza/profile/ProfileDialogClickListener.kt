package com.iqiyi.pizza.profile

import android.content.DialogInterface

internal class ProfileDialogClickListener(private val activity: ModifyProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Indexes follow the dialog's item order; any other index does nothing.
        when (i) {
            0 -> activity.requestCameraPermission()
            1 -> activity.pickImageFromGallery()
            2 -> di.dismiss()
        }
    }
}
