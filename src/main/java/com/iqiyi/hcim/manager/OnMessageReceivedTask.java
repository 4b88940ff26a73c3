/*
 * Heartbeat state change on an incoming message: while holding STATE_LOCK, EXPLORE or STABLE drop
 * back to SEC_ACTIVE, and every other state stays as it is.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.utils.L;

final class OnMessageReceivedTask implements Runnable {
    @Override
    public void run() {
        synchronized (HeartbeatState.STATE_LOCK) {
            L.d("HeartbeatState onMessageReceived.");
            switch (HeartbeatState.state) {
                case EXPLORE:
                case STABLE:
                    HeartbeatState.updateState(HeartbeatState.SEC_ACTIVE);
                    break;
            }
        }
    }
}
