/*
 * Lists trusted devices from an OnlineDeviceInfoNew and offers a delete button on each row whose
 * isCurrent is 0. Delete taps go through TrustDeviceClickListener to the OnDeviceDeleteCallback,
 * and removeDevice then drops the entry from the shared list and redraws. setDeviceInfo only swaps
 * the data; a redraw needs a separate notify call.
 */
package account.security.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import app.util.CommonUtils2;
import psdk.view.PDV;
import passport.app.base.res.IdRes;
import passport.app.base.res.LayoutRes;
import passport.app.base.res.PsdkStringRes;

public class TrustDeviceAdapter2 extends RecyclerView.Adapter<TrustDeviceAdapter2.TrustDeviceViewHolder> {
    private OnlineDeviceInfoNew deviceInfo;
    private Context context;
    /**
     * Package-visible so TrustDeviceClickListener can read it at click time; may be null.
     */
    OnDeviceDeleteCallback listener;

    public TrustDeviceAdapter2(Context _context, OnlineDeviceInfoNew _deviceInfo) {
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
    public void onBindViewHolder(TrustDeviceViewHolder holder, int position) {
        OnlineDeviceInfoNew.Device device = deviceInfo.device_list.get(position);
        // A null entry leaves the recycled holder showing its previous contents.
        if (device == null) {
            return;
        }
        if (!CommonUtils2.isEmpty(device.picUrl)) {
            holder.platformIcon.setImageURI(Uri.parse(device.picUrl));
        } else {
            holder.platformIcon.setImageURI((Uri) null);
        }
        holder.nameText.setText(device.deviceName);
        String type = device.platform + " " + device.deviceType;
        holder.platformText.setText(type);
        // When isCurrent is 0, the button shows the delete label in the fixed color 0xffff5533 and
        // gets the delete listener. Any other value shows the psdk_account_primarydevice_benji
        // label in the UI config's level-one text color.
        if (device.isCurrent == 0) {
            holder.deleteButton.setText(context.getString(PsdkStringRes.psdk_delete));
            holder.deleteButton.setTextColor(0xffff5533);
            holder.deleteButton.setOnClickListener(new TrustDeviceClickListener(this, device));
        } else {
            holder.deleteButton.setText(context.getString(PsdkStringRes.psdk_account_primarydevice_benji));
            int color = CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().textColorLevel1);
            holder.deleteButton.setTextColor(color);
            // The listener is cleared because holders are recycled from rows that had one; without
            // this, such a row could still fire a delete.
            holder.deleteButton.setOnClickListener(null);
        }
    }

    @Override
    public TrustDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.psdk_trust_device_item, parent, false);
        return new TrustDeviceViewHolder(view);
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    class TrustDeviceViewHolder extends RecyclerView.ViewHolder {
        private PDV platformIcon;
        private TextView deleteButton;
        private TextView nameText;
        private TextView platformText;

        TrustDeviceViewHolder(View itemView) {
            super(itemView);
            platformIcon = itemView.findViewById(IdRes.iv_device_platform);
            deleteButton = itemView.findViewById(IdRes.tv_delete);
            nameText = itemView.findViewById(IdRes.tv_device_name);
            platformText = itemView.findViewById(IdRes.tv_device_platform);
        }
    }

    public void setDeviceInfo(OnlineDeviceInfoNew deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Removes by equals from the same list object the adapter was given, so the caller's
     * OnlineDeviceInfoNew changes too. A device not in the list leaves the list unchanged but
     * still triggers a full redraw.
     */
    public void removeDevice(OnlineDeviceInfoNew.Device device) {
        if (deviceInfo == null || deviceInfo.device_list == null) {
            return;
        }
        deviceInfo.device_list.remove(device);
        this.notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeviceDeleteCallback callback) {
        listener = callback;
    }

    interface OnDeviceDeleteCallback {
        void onDeviceDelete(OnlineDeviceInfoNew.Device device);
    }
}
