/*
 * Forwards a delete tap on one trusted device row to the adapter's OnDeviceDeleteCallback, passing
 * that device. The callback is read at click time, and without one the tap is ignored.
 */
package account.security.ui;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

class TrustDeviceClickListener implements View.OnClickListener {
    final OnlineDeviceInfoNew.Device device;
    final TrustDeviceAdapter2 adapter;

    TrustDeviceClickListener(TrustDeviceAdapter2 adapter, OnlineDeviceInfoNew.Device device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDeviceDelete(device);
        }
    }
}
