/*
 * Passes each lock change result to the owning gesture lock activity's onRouteResult, with the
 * request code, result code and enabled flag unchanged.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import wallet.lock.listener.LockChangeListener;

class ActivityLockListener implements LockChangeListener {
    /**
     * Set once in the constructor; every callback goes to this activity.
     */
    final BaseGestureLockActivity outer;
    ActivityLockListener(final BaseGestureLockActivity ac) {
        this.outer = ac;
    }

    @Override
    public void onLockChanged(int requestCode, int resultCode, boolean enabled) {
        outer.onRouteResult(requestCode, resultCode, enabled);
    }

}
