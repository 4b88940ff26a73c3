/*
 * Deferred task posted 400 ms after the forget flow finishes the verify page; when it runs, it
 * routes that fragment to the gesture password set page.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.os.Bundle;

class RouteToSetRunnable implements Runnable {
    private final GestureVerifyFragment fragment;

    RouteToSetRunnable(GestureVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("route_to_page", "route_to_gesture_pwd_set");
        fragment.dispatchBundle(bundle);
    }
}
