package account.security.ui;

import android.content.Context;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

/**
 * One online device's detail list (PhoneOnlineDetailFragment): the device list of TrustDeviceAdapter2,
 * whose delete action logs the device out. Removing the last row reports onEmpty.
 */
public class DeviceDetailAdapter extends TrustDeviceAdapter2 {
    private DeviceDetailCallback callback;

    public DeviceDetailAdapter(Context context, OnlineDeviceInfoNew deviceInfo) {
        super(context, deviceInfo);
    }

    public void setCallback(DeviceDetailCallback callback) {
        this.callback = callback;
        setOnDeleteListener(callback);
    }

    @Override
    public void removeDevice(OnlineDeviceInfoNew.Device device) {
        super.removeDevice(device);
        if (getItemCount() == 0 && callback != null) {
            callback.onEmpty();
        }
    }

    /**
     * Row actions of the detail list: a delete tap is a logout.
     */
    interface DeviceDetailCallback extends OnDeviceDeleteCallback {
        void onLogout(OnlineDeviceInfoNew.Device device);

        void onEmpty();

        @Override
        default void onDeviceDelete(OnlineDeviceInfoNew.Device device) {
            onLogout(device);
        }
    }
}
