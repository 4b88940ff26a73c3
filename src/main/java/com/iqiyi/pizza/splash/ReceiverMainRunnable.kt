/*
 * Opens the main screen once the delay set by DataReadyReceiver has passed.
 */
package com.iqiyi.pizza.splash

internal class ReceiverMainRunnable(private val receiver: DataReadyReceiver) : Runnable {

    override fun run() {
        receiver.activity.startMainActivity()
    }

}
