/*
 * Forwards the volume up and down keys to the host activity while the advert dialog is showing,
 * when the host is a PlayerActivity or a MainActivity. Those keys are then consumed. Any other key
 * or host returns false, so the dialog's default handling applies.
 */
package com.iqiyi.pizza.app

import android.content.DialogInterface
import android.view.KeyEvent
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.player.common.PlayerActivity

internal class AdvertDialogKeyListener(private val owner: AdvertDialogFragment)
    : DialogInterface.OnKeyListener {
    override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        val activity = owner.activity
        if (activity is PlayerActivity) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Both the down and up events reach this point, and each is passed on unchanged.
                activity.handleKeyEvent(event)
                return true
            }
        } else if (activity is MainActivity) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                activity.forwardKeyEvent(event)
                return true
            }
        }
        return false
    }
}
