/*
 * Builds the routing bundle for the gesture-switch page and hands it to the fragment's
 * dispatchBundle. The bundle carries the fragment's fromCode and the presenter's checked and
 * enabled states.
 */
package app.pay.verify;

import android.os.Bundle;
import android.view.View;

class GestureSwitchClickListener implements View.OnClickListener {
    final SecuritySettingFragment fragment;

    GestureSwitchClickListener(SecuritySettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        Bundle arguments = new Bundle();
        arguments.putString("v_fc", fragment.fromCode);
        arguments.putString("route_to_page", "route_to_gesture_switch");
        // Both flags are read from the presenter at click time, so they reflect the switch state
        // at the moment of the click.
        arguments.putBoolean("is_set_pay_passport", fragment.presenter.isChecked());
        arguments.putBoolean("is_open_gesture_passport", fragment.presenter.isEnabled());
        fragment.dispatchBundle(arguments);
    }

}
