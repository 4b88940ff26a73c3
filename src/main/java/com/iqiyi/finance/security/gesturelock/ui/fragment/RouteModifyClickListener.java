/*
 * Click handler on the lock switch page that asks the fragment to route to the gesture password
 * modify page; the bundle carries only the route key.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.os.Bundle;
import android.view.View;

class RouteModifyClickListener implements View.OnClickListener {
    private final GestureLockSwitchFragment fragment;

    RouteModifyClickListener(GestureLockSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("route_to_page", "route_to_gesture_pwd_modify");
        fragment.dispatchBundle(bundle);
    }
}
