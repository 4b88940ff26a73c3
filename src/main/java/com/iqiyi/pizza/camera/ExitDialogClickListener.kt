/*
 * For whichever dialog button is pressed, deletes the session's segment folder, clears the
 * activity's segments and camera state, and then posts a new SimpleTaggedItem through
 * EventBusHelper.
 */
package com.iqiyi.pizza.camera

import android.content.DialogInterface
import com.iqiyi.pizza.app.event.SimpleTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper

internal class ExitDialogClickListener(private val activity: CameraActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.cameraViewController.removeVideoDir()
        activity.clearSegments()
        activity.resetCameraState()
        EventBusHelper.post(SimpleTaggedItem())
    }
}
