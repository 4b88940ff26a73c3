/*
 * Links the device detail adapter back to the detail fragment through the detail callback's owner.
 * A logout tap sends a click pingback and opens the confirm dialog, and an emptied list leaves
 * through the back-key handler.
 */
package account.security.ui;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import app.util.PingbackSender;

class DeviceLogoutListener implements DeviceDetailAdapter.DeviceDetailCallback {
    final OnlineDeviceDetailCallback owner;

    DeviceLogoutListener(OnlineDeviceDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLogout(OnlineDeviceInfoNew.Device device) {
        PingbackSender.click("devonline-logout", owner.owner.pageName);
        owner.owner.confirmLogout(device);
    }

    @Override
    public void onEmpty() {
        owner.owner.activity.handleBackKey();
    }
}
