package com.iqiyi.pizza.edit.corecord

import android.os.Handler
import android.os.Message

/**
 * The preview handler only runs posted tasks; messages are left unhandled.
 */
internal object NoOpMessageCallback : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean = false
}
