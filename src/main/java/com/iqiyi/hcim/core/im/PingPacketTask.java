/*
 * Sends one ping packet through the shared heartbeat state, with no foreground or screen check.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.manager.HeartbeatState;

class PingPacketTask implements Runnable {
    final HCPing ping;

    PingPacketTask(HCPing ping) {
        this.ping = ping;
    }

    @Override
    public void run() {
        HeartbeatState.sendPingPacket();
    }
}
