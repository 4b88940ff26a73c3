/*
 * Heartbeat state change after login: while holding STATE_LOCK, only IDLE moves, to ACTIVE if the
 * SDK's app is in the foreground and to SEC_ACTIVE otherwise.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;

final class OnLoginSuccessTask implements Runnable {
    /**
     * Called only from inside run's synchronized block, so the foreground check acts on the state
     * that was just read.
     */
    private void updateStateByForeground() {
        if (HCTools.isRunningForeground(HCSDK.INSTANCE.getSDKContext())) {
            HeartbeatState.updateState(HeartbeatState.ACTIVE);
        } else {
            HeartbeatState.updateState(HeartbeatState.SEC_ACTIVE);
        }
    }

    @Override
    public void run() {
        synchronized (HeartbeatState.STATE_LOCK) {
            L.d("HeartbeatState onLoginSuccess.");
            switch (HeartbeatState.state) {
                case IDLE:
                    updateStateByForeground();
                    break;
            }
        }
    }
}
