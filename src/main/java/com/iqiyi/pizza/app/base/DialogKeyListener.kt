/*
 * Key listener for ActivityDialog that forwards volume-up and volume-down events to the dialog's
 * owner Activity, through handleKeyEvent for a PlayerActivity or forwardKeyEvent for a
 * MainActivity, and returns true to consume them. Every other key, and every key when the owner is
 * neither type or unset, returns false so the dialog handles it as usual.
 */
package com.iqiyi.pizza.app.base

import android.content.DialogInterface
import android.view.KeyEvent
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.player.common.PlayerActivity

internal class DialogKeyListener(private val owner: ActivityDialog) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        if (owner.ownerActivity is PlayerActivity) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    (owner.ownerActivity as PlayerActivity).handleKeyEvent(event)
                    return true
                }
                else -> return false
            }
        } else if (owner.ownerActivity is MainActivity) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    (owner.ownerActivity as MainActivity).forwardKeyEvent(event)
                    return true
                }
                else -> return false
            }
        } else {
            return false
        }
    }
}
