/*
 * Click handler that starts verification for the user's phone with operation type 52, the type
 * DeviceStateCallback treats as closing the primary device.
 */
package account.security.ui;

import android.view.View;

import passport.core.PassportUtils;

class SwitchClickListener implements View.OnClickListener {
    final PhonePrimaryDeviceUI page;

    SwitchClickListener(PhonePrimaryDeviceUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.startVerify(PassportUtils.getUserPhone(), 52);
    }
}
