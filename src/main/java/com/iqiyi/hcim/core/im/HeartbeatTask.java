/*
 * Runs one heartbeat round: sends a heartbeat with the SDK context, then calls the ping's
 * follow-up handling.
 */
package com.iqiyi.hcim.core.im;

class HeartbeatTask implements Runnable {
    final HCPing ping;

    HeartbeatTask(HCPing ping) {
        this.ping = ping;
    }

    @Override
    public void run() {
        ping.sendHeartbeat(HCSDK.INSTANCE.getSDKContext());
        ping.handleOther();
    }
}
