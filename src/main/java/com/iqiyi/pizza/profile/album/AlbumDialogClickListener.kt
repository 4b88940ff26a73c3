/*
 * Maps a dialog item index to an AlbumEditFragment action. Index 0 requests camera permission, 1
 * picks an image and 2 dismisses; other indices do nothing.
 */
package com.iqiyi.pizza.profile.album

import android.content.DialogInterface

internal class AlbumDialogClickListener(private val owner: AlbumEditFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which){
            0 -> owner.callRequestCameraPermission()
            //选择相册
            1 ->  {
                owner.callPickImage()
            }
            //dismiss界面
            2 -> dialog.dismiss()
        }
    }
}
