/*
 * Forwards a tap on one device row to the adapter's OnDeviceClickCallback, passing that row's
 * device; the tap does nothing while no callback is set.
 */
package account.security.ui;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

class DeviceItemClickListener implements View.OnClickListener {
    final OnlineDeviceInfoNew.Device device;
    final OnlineDeviceAdapter adapter;

    DeviceItemClickListener(OnlineDeviceAdapter adapter, OnlineDeviceInfoNew.Device device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at click time, so one set after binding still applies.
        if (adapter.listener != null) {
            adapter.listener.onDeviceClick(device);
        }
    }
}
