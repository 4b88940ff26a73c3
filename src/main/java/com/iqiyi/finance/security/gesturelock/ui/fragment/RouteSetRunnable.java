/*
 * Deferred task that routes the lock switch page to the gesture password set page; it keeps a
 * strong reference to the fragment until it runs.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.os.Bundle;

class RouteSetRunnable implements Runnable {
    private final GestureLockSwitchFragment fragment;

    RouteSetRunnable(GestureLockSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("route_to_page", "route_to_gesture_pwd_set");
        fragment.dispatchBundle(bundle);
    }
}
