/*
 * A bottom-sheet dialog that passes volume-up and volume-down key events to the activity that owns
 * it, so the dialog does not swallow them while it is showing. Each constructor records the
 * context as the owner activity, and the key listener installed on window attach reads that owner
 * on every key event.
 */
package com.iqiyi.pizza.app.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.view.KeyEvent

import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.player.common.PlayerActivity

/**
 * 给 dialog 补上调整音量的快捷方式，音量键交给所属的 Activity 处理
 */
open class VolumeBaseDialog : BottomSheetDialog {

    /**
     * The owner is set only when the context is an Activity; otherwise it stays unset and no keys
     * are forwarded.
     */
    constructor(context: Context) : super(context) {
        if (context is Activity) {
            ownerActivity = context
        }
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
        if (context is Activity) {
            ownerActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Installing the listener here replaces any key listener set on the dialog earlier.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnKeyListener { _, keyCode, event ->
            var handler = false
            val activity = ownerActivity
            if (activity is PlayerActivity) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    activity.handleKeyEvent(event)
                    handler = true
                }
            } else if (activity is MainActivity) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    activity.forwardKeyEvent(event)
                    handler = true
                }
            }
            handler
        }
    }
}
