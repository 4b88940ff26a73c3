/*
 * Runnable that calls the given sender's handleMessageQueue on whichever thread runs it.
 */
package com.iqiyi.hcim.core.im;

class MessageQueueLoop implements Runnable {

    final HCSender sender;

    MessageQueueLoop(HCSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.handleMessageQueue();
    }
}
