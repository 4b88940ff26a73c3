/*
 * Callback given to the set-gesture fragment. It keeps the activity reference but ignores every
 * bundle it receives, so that page triggers no routing here.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.os.Bundle;

import app.callback.BundleListener;

class SetRouteCallback implements BundleListener {
    final WSecurityGestureLockSetActivity activity;

    SetRouteCallback(WSecurityGestureLockSetActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onBundleReceived(Bundle data) {
    }
}
