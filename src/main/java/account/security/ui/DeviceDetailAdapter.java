package account.security.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import passport.app.base.res.IdRes;
import passport.app.base.res.LayoutRes;

/**
 * One online device's detail list (PhoneOnlineDetailFragment): each row shows the device, where and
 * when it last logged in, and a logout button. Removing the last row reports onEmpty.
 */
public class DeviceDetailAdapter extends RecyclerView.Adapter<DeviceDetailAdapter.DetailViewHolder> {
    private final Context context;
    private final OnlineDeviceInfoNew deviceInfo;
    private DeviceDetailCallback callback;

    public DeviceDetailAdapter(Context context, OnlineDeviceInfoNew deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    public void setCallback(DeviceDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        if (deviceInfo != null && deviceInfo.device_list != null) {
            return deviceInfo.device_list.size();
        }
        return 0;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.psdk_online_device_detail_item, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        final OnlineDeviceInfoNew.Device device = deviceInfo.device_list.get(position);
        if (device == null) {
            return;
        }
        holder.nameText.setText(device.deviceName);
        holder.platformText.setText(device.platform + " " + device.deviceType);
        holder.loginInfoText.setText(device.lastLoginTime + " " + device.lastLoginLocation);
        holder.logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLogout(device);
                }
            }
        });
    }

    /**
     * Drops a logged-out device from the list; once none is left the callback's onEmpty runs.
     */
    public void removeDevice(OnlineDeviceInfoNew.Device device) {
        if (deviceInfo == null || deviceInfo.device_list == null) {
            return;
        }
        deviceInfo.device_list.remove(device);
        notifyDataSetChanged();
        if (deviceInfo.device_list.isEmpty() && callback != null) {
            callback.onEmpty();
        }
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView platformText;
        final TextView loginInfoText;
        final TextView logoutText;

        DetailViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(IdRes.tv_device_name);
            platformText = (TextView) itemView.findViewById(IdRes.tv_device_platform);
            loginInfoText = (TextView) itemView.findViewById(IdRes.tv_device_login_info);
            logoutText = (TextView) itemView.findViewById(IdRes.tv_device_logout);
        }
    }

    /**
     * Row actions of the detail list.
     */
    interface DeviceDetailCallback {
        void onLogout(OnlineDeviceInfoNew.Device device);

        void onEmpty();
    }
}
