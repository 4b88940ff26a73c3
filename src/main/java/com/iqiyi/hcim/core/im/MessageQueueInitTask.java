/*
 * Seeds the sender's queue once. If a listener is set, it fetches the sorted pending messages and
 * passes them to sendMessages, or goes straight to handleMessageQueue when there are none. Without
 * a listener it does nothing.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.manager.QuillHelper;

import java.util.List;

class MessageQueueInitTask implements Runnable {

    final HCSender sender;

    MessageQueueInitTask(HCSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {

        if (sender.listener != null) {
            List sendingMessages = sender.listener.getSortedSendingMessages();
            if (sendingMessages == null || sendingMessages.isEmpty()) {
                QuillHelper.write("Sender initMessageQueue, sendingMessages is null or empty.");
                sender.handleMessageQueue();
            } else {
                QuillHelper.write("Sender initMessageQueue, size: " + sendingMessages.size());
                sender.sendMessages(sendingMessages);
            }
        }
    }
}
