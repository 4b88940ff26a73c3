/*
 * Routes the verify fragment's requests by the bundle's route_to_page value. route_to_pay_pwd
 * opens pay password verification for the verify fragment with the bundle's v_fc, and
 * route_to_gesture_pwd_set opens the set-gesture page. A null bundle or any other value does
 * nothing.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.os.Bundle;

import app.callback.BundleListener;

class VerifyRouteCallback implements BundleListener {
    final WSecurityGestureLockVerifyActivity activity;

    VerifyRouteCallback(WSecurityGestureLockVerifyActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onBundleReceived(Bundle data) {
        if (data == null) {
            return;
        }

        String routePage = data.getString("route_to_page");
        if ("route_to_pay_pwd".equals(routePage)) {
            this.activity.routeToPayPassword(this.activity.verifyFragment, data.getString("v_fc"));
        } else if ("route_to_gesture_pwd_set".equals(routePage)) {
            this.activity.routeToSetGesture();
        }
    }
}
