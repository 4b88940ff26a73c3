/*
 * Shows the devices of an OnlineDeviceInfoNew in a RecyclerView, one row per entry of device_list.
 * Row taps pass through DeviceItemClickListener to the OnDeviceClickCallback set with
 * setOnDeviceClickListener.
 */
package account.security.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import app.util.CommonUtils2;
import passport.core.PassportUtils;
import passport.app.base.res.IdRes;
import passport.app.base.res.LayoutRes;
import psdk.view.PDV;
import psdk.view.PLV;
import psdk.view.PRL;

public class OnlineDeviceAdapter extends RecyclerView.Adapter<OnlineDeviceAdapter.DeviceViewHolder> {
    private OnlineDeviceInfoNew deviceInfo;
    /**
     * Package-visible so DeviceItemClickListener can read it at click time; may be null.
     */
    OnDeviceClickCallback listener;
    private Context context;

    public OnlineDeviceAdapter(Context _context, OnlineDeviceInfoNew _deviceInfo) {
        context = _context;
        deviceInfo = _deviceInfo;
    }

    @Override
    public int getItemCount() {
        // A null info or a null list counts as zero rows.
        if (deviceInfo != null && deviceInfo.device_list != null) {
            return deviceInfo.device_list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        OnlineDeviceInfoNew.Device device = deviceInfo.device_list.get(position);
        // A null entry leaves the recycled holder showing its previous contents.
        if (device == null) {
            return;
        }
        // The divider is hidden only on the first row, so dividers sit between rows.
        int visibility = position == 0 ? View.GONE : View.VISIBLE;
        holder.divider.setVisibility(visibility);
        if (!CommonUtils2.isEmpty(device.picUrl)) {
            holder.platformIcon.setImageURI(Uri.parse(device.picUrl));
        } else {
            // Clearing with a null Uri keeps a recycled row from showing the previous device's
            // icon.
            holder.platformIcon.setImageURI((Uri) null);
        }

        holder.nameText.setText(device.deviceName);
        // Web client devices, judged by deviceId, get no platform line. Other devices show
        // platform and type joined by a space; for example, platform Android and type phone give
        // "Android phone".
        String type = device.platform + " " + device.deviceType;
		if (PassportUtils.isWebClient(device.deviceId)) {
            holder.platformText.setVisibility(View.GONE);
        } else {
            holder.platformText.setVisibility(View.VISIBLE);
            holder.platformText.setText(type);
        }
        // A new listener on each bind ties the tap to the device currently in this holder.
        holder.rootLayout.setOnClickListener(new DeviceItemClickListener(this, device));
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.psdk_online_device_item_new, parent, false);
        return new DeviceViewHolder(view);
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private PRL rootLayout;
        private PDV platformIcon;
        private TextView nameText;
        private TextView platformText;
        private PLV divider;

        DeviceViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(IdRes.root_layout);
            platformIcon = itemView.findViewById(IdRes.iv_device_platform);
            nameText = itemView.findViewById(IdRes.tv_device_name);
            platformText = itemView.findViewById(IdRes.tv_device_platform);
            divider = itemView.findViewById(IdRes.device_line);
        }
    }

    public void setOnDeviceClickListener(OnDeviceClickCallback callback) {
        listener = callback;
    }

    interface OnDeviceClickCallback {
        void onDeviceClick(OnlineDeviceInfoNew.Device device);
    }

}
