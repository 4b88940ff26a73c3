/*
 * Bridges the IM SDK's message callback to ImManager's listener, reporting no queued outgoing
 * messages and treating every message as already sent.
 */
package com.iqiyi.pizza.message.im

import com.iqiyi.hcim.entity.BaseMessage
import com.iqiyi.hcim.service.IMBinder

class ImMessageCallback internal constructor() : IMBinder.ImCallback {

    override fun getSortedSendingMessages(): MutableList<BaseMessage> {
        return mutableListOf()
    }

    override fun isMessageSent(messageId: String?) = true

    override fun onMessageSent(msg: BaseMessage?) {}

    /**
     * Returns true even when no listener is set, in which case the converted message is simply
     * dropped.
     */
    override fun onMessageReceive(msg: BaseMessage?): Boolean {
        ImManager.messageCallback?.onMessage(msg?.convert())
        return true
    }

    override fun onUserConflict() {}

}
