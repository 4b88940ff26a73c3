/*
 * Click handler for the set-primary entry in the primary account view. When the fragment is still
 * active it opens the device manager with a MasterWalletCallback.
 */
package app.pay.verify;

import android.view.View;

import app.input.DeviceManagerOpener;

class MasterWalletClickListener implements View.OnClickListener {
    final SecuritySettingFragment owner;

    MasterWalletClickListener(SecuritySettingFragment _help) {
        owner = _help;
    }

    @Override
    public void onClick(View v) {
        if (owner.isActive())
            DeviceManagerOpener.openDeviceManager(new MasterWalletCallback(this));
    }
}
