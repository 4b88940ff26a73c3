/*
 * Runs one tick of a periodic heartbeat. If the shared heartbeat state's period differs from the
 * one the ping last used, the tick stores the new period and restarts the schedule. Otherwise it
 * sends a heartbeat and runs follow-up handling.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;

import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.utils.L;

class PeriodicHeartbeatTask implements Runnable {
    final HCPing ping;

    PeriodicHeartbeatTask(HCPing ping) {
        this.ping = ping;
    }

    @Override
    public void run() {
        try {
            HeartbeatState heartbeatState = HeartbeatState.getState();
            if (ping.lastHeartbeatPeriod != heartbeatState.getPeriodSeconds()) {
                ping.lastHeartbeatPeriod = heartbeatState.getPeriodSeconds();
                // Passes 0 and the new period value; this tick then returns without sending
                // anything.
                ping.cancelAndRestart(0, heartbeatState.getPeriodSeconds());
                return;
            }

            Context ctx = HCSDK.INSTANCE.getSDKContext();
            ping.sendHeartbeat(ctx);

            ping.handleOther();
        } catch (Exception e) {
            L.e("HCPing startHeartbeatLoop", e);
        }

    }
}
