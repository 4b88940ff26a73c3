/*
 * Holds the device list and the list of selected device ids, and AddTrustDeviceDialog reads both
 * directly when it builds its comma lists of ids and types. The constructor seeds the selection.
 * Each bound row gets a DeviceSelectClickListener. notifySelection reports back to the dialog,
 * which enables its add button only while the selection is non-empty.
 */
package account.security.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import java.util.ArrayList;
import java.util.List;

import passport.app.base.res.IdRes;
import passport.app.base.res.LayoutRes;

/**
 * The selectable device list of AddTrustDeviceDialog. Master devices start selected; at most
 * deviceInfo.maxNum devices can be selected (DeviceSelectClickListener).
 */
public class TrustDeviceAdapter extends RecyclerView.Adapter<TrustDeviceAdapter.TrustDeviceViewHolder> {
    final AddTrustDeviceDialog dialog;
    final OnlineDeviceInfoNew deviceInfo;
    /**
     * A plain list: contains is a linear scan, and nothing here keeps the ids unique.
     */
    final List<String> selectedDeviceIds = new ArrayList<>();

    TrustDeviceAdapter(AddTrustDeviceDialog dialog, OnlineDeviceInfoNew deviceInfo) {
        this.dialog = dialog;
        this.deviceInfo = deviceInfo;
        // With no info or no list the selection stays empty, so the dialog starts with its add
        // button off; for example, two devices of which one has isMaster 1 start with just that
        // one id selected.
        if (deviceInfo != null && deviceInfo.device_list != null) {
            for (OnlineDeviceInfoNew.Device device : deviceInfo.device_list) {
                if (device != null && device.isMaster == 1) {
                    selectedDeviceIds.add(device.deviceId);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The same null checks give zero rows, so onBindViewHolder is never asked to read a
        // missing list.
        if (deviceInfo != null && deviceInfo.device_list != null) {
            return deviceInfo.device_list.size();
        }
        return 0;
    }

    @Override
    public TrustDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.psdk_add_trust_device_item, parent, false);
        return new TrustDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrustDeviceViewHolder holder, int position) {
        OnlineDeviceInfoNew.Device device = deviceInfo.device_list.get(position);
        // A null entry still counts as a row but gets no text and no listener.
        if (device == null) {
            return;
        }
        holder.nameText.setText(device.deviceName);
        holder.platformText.setText(device.platform + " " + device.deviceType);
        holder.selectIcon.setSelected(selectedDeviceIds.contains(device.deviceId));
        holder.itemView.setOnClickListener(new DeviceSelectClickListener(this, holder, device));
    }

    /**
     * Tells the dialog that the selection changed, so its add button follows it.
     */
    void notifySelection(boolean selected, OnlineDeviceInfoNew.Device device) {
        // For example, removing the only selected id empties the list and disables the dialog's
        // button.
        dialog.onSelectionChanged(!selectedDeviceIds.isEmpty());
    }

    class TrustDeviceViewHolder extends RecyclerView.ViewHolder {
        final ImageView selectIcon;
        final TextView nameText;
        final TextView platformText;

        TrustDeviceViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(IdRes.img_check_status);
            nameText = itemView.findViewById(IdRes.tv_device_name);
            platformText = itemView.findViewById(IdRes.tv_device_platform);
        }
    }
}
