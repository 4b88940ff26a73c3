/*
 * On screen off, while holding STATE_LOCK, lowers ACTIVE to SEC_ACTIVE and leaves every other
 * heartbeat state unchanged.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.utils.L;

final class OnScreenOffTask implements Runnable {
    @Override
    public void run() {
        synchronized (HeartbeatState.STATE_LOCK) {
            L.d("HeartbeatState onScreenOff.");
            switch (HeartbeatState.state) {
                case ACTIVE:
                    HeartbeatState.updateState(HeartbeatState.SEC_ACTIVE);
                    break;
            }
        }
    }
}
