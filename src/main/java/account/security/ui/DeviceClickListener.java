/*
 * Click handler bound to one device row: a tap stores that device as the fragment's selectedDevice
 * and then calls the fragment's deleteDevice with four null arguments, in that order.
 */
package account.security.ui;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

class DeviceClickListener implements View.OnClickListener {

    final PhonePrimaryDeviceUI fragment;
    final OnlineDeviceInfoNew.Device device;

    DeviceClickListener(PhonePrimaryDeviceUI phonePrimaryDeviceUI, OnlineDeviceInfoNew.Device device) {
        fragment = phonePrimaryDeviceUI;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        fragment.selectedDevice = device;
        fragment.deleteDevice(null, null, null, null);
    }
}
