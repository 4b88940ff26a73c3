/*
 * Sends a ping packet through the shared heartbeat state, but only while the app is running in the
 * foreground and the screen is on; otherwise the run only logs.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;

import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;

class CheckActivePingTask implements Runnable {
    final HCPing ping;
    final Context context;

    CheckActivePingTask(HCPing ping, Context context) {
        this.ping = ping;
        this.context = context;
    }

    @Override
    public void run() {
        L.d("HCPing checkActive.");
        if (HCTools.isRunningForeground(context) && HCTools.isScreenOn(context)) {
            HeartbeatState.sendPingPacket();
        }
    }
}
