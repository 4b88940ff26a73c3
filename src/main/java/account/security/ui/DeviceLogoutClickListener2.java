/*
 * Confirm-button handler for the logout dialog that asks the owning detail fragment to kick the
 * chosen device with no phone or SMS code, the first, unverified attempt.
 */
package account.security.ui;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

class DeviceLogoutClickListener2 implements View.OnClickListener {
    final PhoneOnlineDetailFragment owner;
    final OnlineDeviceInfoNew.Device device;

    DeviceLogoutClickListener2(PhoneOnlineDetailFragment owner, OnlineDeviceInfoNew.Device device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        owner.kickDevice(device, null, null);
    }
}
