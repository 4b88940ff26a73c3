/*
 * Runnable run on the "push-start-im" thread by ChannelPushManager.startWork; it starts the IM
 * push service with argument false.
 */
package push.channel;

import app.push.im.ImPushServiceManager;

class ImStartTask implements Runnable {
    final ChannelPushManager channelManager;

    ImStartTask(ChannelPushManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void run() {
        ImPushServiceManager.startWork(false);
    }
}
