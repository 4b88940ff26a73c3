/*
 * Click handler that adds one device to, or removes it from, the trust-device adapter's
 * selectedDeviceIds, keeps the row's select icon in step, and reports each change through
 * notifySelection.
 */
package account.security.ui;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

class DeviceSelectClickListener implements View.OnClickListener {
    final TrustDeviceAdapter holder;
    final TrustDeviceAdapter.TrustDeviceViewHolder itemHolder;
    final OnlineDeviceInfoNew.Device device;

    DeviceSelectClickListener(TrustDeviceAdapter holder, TrustDeviceAdapter.TrustDeviceViewHolder itemHolder, OnlineDeviceInfoNew.Device device) {
        this.holder = holder;
        this.itemHolder = itemHolder;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // Only a selected device with isMaster 0 can be deselected here. A tap on a selected
        // master device skips this branch.
        if (itemHolder.selectIcon.isSelected() && device.isMaster == 0) {
            itemHolder.selectIcon.setSelected(false);
            holder.selectedDeviceIds.remove(device.deviceId);
            holder.notifySelection(false, device);
        } else if (holder.selectedDeviceIds.size() < holder.deviceInfo.maxNum) {
            itemHolder.selectIcon.setSelected(true);
            holder.selectedDeviceIds.add(device.deviceId);
            holder.notifySelection(true, device);
        }
    }
}
