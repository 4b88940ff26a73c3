/*
 * On network disconnect, resets the heartbeat state to IDLE while holding STATE_LOCK, whatever the
 * current state is.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.utils.L;

final class OnNetworkDisconnectedTask implements Runnable {
    @Override
    public void run() {
        synchronized (HeartbeatState.STATE_LOCK) {
            L.d("HeartbeatState onNetworkDisconnected.");
            HeartbeatState.updateState(HeartbeatState.IDLE);
        }
    }
}
