/*
 * Forwards a tap on a row of the online device list to the list fragment, through the list
 * callback's owner, so it can open that device's detail.
 */
package account.security.ui;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

class OnlineDeviceClickListener implements OnlineDeviceAdapter.OnDeviceClickCallback {
    final OnlineDeviceListCallback owner;

    OnlineDeviceClickListener(OnlineDeviceListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDeviceClick(OnlineDeviceInfoNew.Device device) {
        owner.owner.openDeviceDetail(device);
    }
}
