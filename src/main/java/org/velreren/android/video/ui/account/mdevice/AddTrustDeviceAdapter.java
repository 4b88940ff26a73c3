/*
 * Turns a list of online devices into tickable rows for AddTrustDeviceDialog and tracks which rows
 * the user has picked. The enabled state of each row's check image stands for "selected". Tapping
 * a row toggles it and reports the change to the dialog through recordDevices. A new pick is
 * refused with a toast once picks plus already-trusted devices would reach the max_num held in
 * MdeviceCache's trusted-device info.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.psdk.exui.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.dialog.AddTrustDeviceDialog;
import psdk.view.PRL;

public class AddTrustDeviceAdapter extends RecyclerView.Adapter<AddTrustDeviceAdapter.DeviceHolder> {
    private A_BaseUIPageActivity mActivity;
    /**
     * Stays null until setData gets a non-null list, and getItemCount reports zero rows while it
     * is null.
     */
    private List<OnlineDeviceInfo.Device> devices;
    private AddTrustDeviceDialog dialog;
    /**
     * Kept equal to the size of checkedDevices, since selectDevice changes both together.
     */
    private int checkedCount = 0;
    /**
     * Holds the device objects themselves, so membership follows the Device class's equals and
     * hashCode.
     */
    private Set<OnlineDeviceInfo.Device> checkedDevices = new HashSet<>();

    public AddTrustDeviceAdapter(Context context, AddTrustDeviceDialog dialog) {
        // The context must be an A_BaseUIPageActivity, otherwise this cast throws
        // ClassCastException.
        mActivity = (A_BaseUIPageActivity) context;
        this.dialog = dialog;
    }

    public void setData(List<OnlineDeviceInfo.Device> devices) {
        // A null list is ignored, so the previous rows and selections stay in place.
        if (null != devices) {
            this.devices = devices;
            notifyDataSetChanged();
        }
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.psdk_add_trust_device_item, parent, false);
        return new DeviceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        final OnlineDeviceInfo.Device device = devices.get(position);
        // picType "2" gets the phone icon and "3" the pad icon; any other value falls back to the
        // PC icon.
        switch (device.picType) {
            case "2":
                holder.platformIcon.setImageResource(R.drawable.psdk_online_device_phone);
                break;
            case "3":
                holder.platformIcon.setImageResource(R.drawable.psdk_online_device_pad);
                break;
            default:
                holder.platformIcon.setImageResource(R.drawable.psdk_online_device_pc);
                break;
        }

        String deviceName = device.deviceName;
        // An empty or null name falls back to deviceType.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = device.deviceType;
        }
        holder.deviceNameView.setText(deviceName);

        holder.platformView.setText(device.location + "  " + device.platform);
        // Re-applies the selection on every bind so a recycled holder does not keep the tick of
        // the device it showed before.
        holder.checkStatus.setEnabled(checkedDevices.contains(device));

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDevice(holder.checkStatus, device);
            }
        });
    }

    /**
     * Reads the current choice from the check view rather than from checkedDevices. Example:
     * max_num 5 with 3 trusted devices; at checkedCount 1, 1+3 < 5, so the pick is accepted; at
     * checkedCount 2, 2+3 = 5 is not below 5, so a toast is shown instead. If the cached trusted
     * info or its list is null, a tap on an unticked row does nothing.
     */
    private void selectDevice(ImageView checkStatus, OnlineDeviceInfo.Device device) {
        boolean enabled = checkStatus.isEnabled();
        if (enabled) {
            checkStatus.setEnabled(false);
            checkedDevices.remove(device);
            checkedCount--;
            dialog.recordDevices(device, false);
        } else {
            OnlineDeviceInfo trustDeviceInfo = MdeviceCache.get().getTrustDevices();
            if (null != trustDeviceInfo && trustDeviceInfo.device_list != null) {
                if (checkedCount + trustDeviceInfo.device_list.size() < trustDeviceInfo.max_num) {
                    checkStatus.setEnabled(true);
                    checkedDevices.add(device);
                    checkedCount++;
                    dialog.recordDevices(device, true);
                } else {
                    int dialogHeight = dialog.getDialogHeight();

                    // Positions the limit toast from the bottom, offset by half the dialog's
                    // height.
                    int offsetY = dialogHeight / 2;
                    String toast = String.format(mActivity.getString(R.string.psdk_trust_device_limit), trustDeviceInfo.max_num);
                    PToast.makeTextByLoaction(mActivity, toast, Toast.LENGTH_LONG,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, offsetY).show();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return devices != null && devices.size() > 0 ? devices.size() : 0;
    }

    public class DeviceHolder extends RecyclerView.ViewHolder {
        private PRL itemRoot;
        private ImageView checkStatus;
        private ImageView platformIcon;
        private TextView deviceNameView;
        private TextView platformView;

        public DeviceHolder(View itemView) {
            super(itemView);
            itemRoot = (PRL) itemView.findViewById(R.id.rl_item_root);
            checkStatus = (ImageView) itemView.findViewById(R.id.img_check_status);
            // Every new row starts unticked; onBindViewHolder then sets the real state.
            checkStatus.setEnabled(false);
            platformIcon = (ImageView) itemView.findViewById(R.id.iv_device_platform);
            deviceNameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            platformView = (TextView) itemView.findViewById(R.id.tv_device_platform);
        }
    }
}
