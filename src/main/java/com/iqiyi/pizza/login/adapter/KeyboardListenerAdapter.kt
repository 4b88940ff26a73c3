/*
 * Bridges KeyboardUtils2's keyboard events to the SDK listener for
 * BaseCoreImpl.attachKeyboardUtils. Height and visibility changes pass straight through, layout
 * changes go nowhere, and a null listener drops everything.
 */
package com.iqiyi.pizza.login.adapter

import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener
import android.graphics.Rect
import android.view.View
import app.account.ui.KeyboardUtils2

class KeyboardListenerAdapter(private val listener: IOnKeyboardShowingListener?)
    : KeyboardUtils2.KeyboardListener {

    override fun onKeyboardHeightChanged(heightDifference: Int) {
        listener?.onKeyboardHeightChanged(heightDifference)
    }

    override fun onKeyboardShowing(showing: Boolean) {
        listener?.onKeyboardShowing(showing)
    }

    override fun onLayoutChanged(isKeyboardShowing: Boolean, keyboardRect: Rect, contentView: View) {
    }

}
