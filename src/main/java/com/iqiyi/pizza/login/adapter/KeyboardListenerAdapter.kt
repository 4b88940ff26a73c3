package com.iqiyi.pizza.login.adapter

import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener
import com.velreren.baselib.utils.device.KeyboardUtils

/**
 * Forwards keyboard events to the passport listener. A null listener turns every event into a
 * no-op.
 */
class KeyboardListenerAdapter(private val listener: IOnKeyboardShowingListener?)
    : KeyboardUtils.OnKeyboardShowingListener {

    override fun onKeyboardHeightChanged(heightDifference: Int) {
        listener?.onKeyboardHeightChanged(heightDifference)
    }

    override fun onKeyboardShowing(showing: Boolean) {
        listener?.onKeyboardShowing(showing)
    }

}
