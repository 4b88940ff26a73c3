package com.iqiyi.pizza.message.push

/**
 * Receives the click on a push notification: the message id, its parsed exinfo and the exinfo
 * JSON as it came.
 */
interface PushCallback {
    fun onPush(pushId: Long?, exInfo: ExInfo, exJson: String)
}
