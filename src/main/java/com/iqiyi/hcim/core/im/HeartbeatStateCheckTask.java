/*
 * Reads the connection state, asks the login singleton to relogin without a callback when the
 * state equals 6002, then records a heartbeat timestamp.
 */
package com.iqiyi.hcim.core.im;

import android.os.SystemClock;

import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.HCPrefUtils;

class HeartbeatStateCheckTask implements Runnable {
    final HCPing ping;

    HeartbeatStateCheckTask(HCPing ping) {
        this.ping = ping;
    }

    @Override
    public void run() {
        int state = ConnState.getInstance().getState();
        if (state != 6001 && state == 6002) {
            HCLogin.getInstance().relogin(null);
        }
        // Stored whatever the state was, using the boot-relative clock, which wall-clock changes
        // do not affect.
        HCPrefUtils.setLastHeartbeatTime(HCSDK.getInstance().getSDKContext(),
                SystemClock.elapsedRealtime());
    }
}
