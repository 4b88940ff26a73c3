/*
 * Heartbeat state change for a foreground unlock: while holding STATE_LOCK, IDLE, SEC_ACTIVE,
 * EXPLORE and STABLE all go straight to ACTIVE, and any other state is left unchanged.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.utils.L;

final class OnForegroundUnlockTask implements Runnable {
    @Override
    public void run() {
        synchronized (HeartbeatState.STATE_LOCK) {
            L.d("HeartbeatState onForegroundUnlock.");
            switch (HeartbeatState.state) {
                case IDLE:
                case SEC_ACTIVE:
                case EXPLORE:
                case STABLE:
                    HeartbeatState.updateState(HeartbeatState.ACTIVE);
                    break;
            }
        }
    }
}
