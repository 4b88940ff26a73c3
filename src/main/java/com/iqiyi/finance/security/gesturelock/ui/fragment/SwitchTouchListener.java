/*
 * Intercepts touches on the lock switch so its state is never toggled directly: a finger lift
 * either routes to pay password verification or prompts the user to set a pay password first.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {
    private final GestureLockSwitchFragment fragment;
    private final Bundle args;

    SwitchTouchListener(GestureLockSwitchFragment fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the finger lift acts; down and move events are swallowed with no effect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (null != args) {
                if (args.getBoolean("is_set_pay_passport")) {
                    Bundle bundle = new Bundle();

                    bundle.putString("route_to_page", "route_to_pay_pwd");
                    // The switch has not changed yet, so a checked state here means the user is
                    // turning the lock off.
                    if (fragment.lockSwitch.isChecked()) {
                        bundle.putString("v_fc", "close_wallet_lock");

                    } else {
                        bundle.putString("v_fc", "open_wallet_lock");
                    }
                    fragment.dispatchBundle(bundle);
                } else {
                    fragment.showSetPayPwdDialog();
                }
            } else {
                fragment.showSetPayPwdDialog();
            }

        }

        // Returning true for every event keeps the switch from handling the touch itself.
        return true;

    }
}
