/*
 * Takes route bundles from the modify fragment. When route_to_page is route_to_pay_pwd, it asks
 * the modify activity to open pay password verification with the bundle's v_fc value. A null
 * bundle or any other page is ignored.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.os.Bundle;

import app.callback.BundleListener;

class ModifyRouteCallback implements BundleListener {
    final WSecurityGestureLockModifyActivity activity;

    ModifyRouteCallback(WSecurityGestureLockModifyActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onBundleReceived(Bundle data) {
        if (data == null) {
            return;
        }

        String routePage = data.getString("route_to_page");
        if ("route_to_pay_pwd".equals(routePage)) {
            this.activity.routeToPayPassword(this.activity.gestureFragment, data.getString("v_fc"));
        }

    }
}
