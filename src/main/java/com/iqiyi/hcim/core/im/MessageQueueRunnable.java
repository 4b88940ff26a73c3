/*
 * Runnable that delegates to the given sender's handleMessageQueue on whichever thread runs it.
 */
package com.iqiyi.hcim.core.im;

class MessageQueueRunnable implements Runnable {

    final HCSender sender;

    MessageQueueRunnable(HCSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.handleMessageQueue();
    }
}
