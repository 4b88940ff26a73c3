/*
 * Sends volume up and down presses received by the dialog to its host activity: to handleKeyEvent
 * on PlayerActivity and to forwardKeyEvent on MainActivity.
 */
package com.iqiyi.pizza.feed.menu

import android.content.DialogInterface
import android.view.KeyEvent
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.player.common.PlayerActivity

internal class DialogKeyListener(private val dialog: UninterestedFeedDialog) : DialogInterface.OnKeyListener{
    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        val activity = dialog.activity
        if (activity is PlayerActivity) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    activity.handleKeyEvent(event)
                    // Returning true marks the key as consumed, so the dialog does not handle it
                    // itself.
                    return true
                }
            }
        } else if (activity is MainActivity){
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    activity.forwardKeyEvent(event)
                    return true
                }
            }
        }
        // Other keys, and any other host, return false and are left to the dialog's default
        // handling.
        return false
    }

}
