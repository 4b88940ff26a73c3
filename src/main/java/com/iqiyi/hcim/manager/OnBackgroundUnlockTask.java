/*
 * Heartbeat state change for a background unlock, done while holding HeartbeatState.STATE_LOCK so
 * that reading the state and updating it cannot interleave with the other tasks that use the lock.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.utils.L;

final class OnBackgroundUnlockTask implements Runnable {
    @Override
    public void run() {
        synchronized (HeartbeatState.STATE_LOCK) {
            L.d("HeartbeatState onBackgroundUnlock.");
            // IDLE, EXPLORE and STABLE move to SEC_ACTIVE, SEC_ACTIVE moves up to ACTIVE, and any
            // other state is left unchanged.
            switch (HeartbeatState.state) {
                case IDLE:
                case EXPLORE:
                case STABLE:
                    HeartbeatState.updateState(HeartbeatState.SEC_ACTIVE);
                    break;
                case SEC_ACTIVE:
                    HeartbeatState.updateState(HeartbeatState.ACTIVE);
                    break;
            }
        }
    }
}
