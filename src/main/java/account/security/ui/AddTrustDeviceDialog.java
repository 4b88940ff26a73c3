package account.security.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import app.util.PingbackSender;
import passport.app.base.res.IdRes;
import passport.app.base.res.LayoutRes;
import passport.res.PsdkStringRes;

/**
 * Lets the user pick the devices to trust (PhonePrimaryDeviceUI.showAddTrustDialog). Arguments:
 * "info" (the devices, with maxNum) and "init": true when the server asked for the first trust
 * list while the device lock opens (initTrustDevice), false when devices are added to it
 * (addTrustDevice). The answer goes to the callback, which dismisses this dialog.
 */
public class AddTrustDeviceDialog extends DialogFragment implements View.OnClickListener {
    private ICallback<JSONObject> callback;
    private boolean init;
    private TrustDeviceAdapter adapter;
    private TextView addButton;

    public void setCallback(ICallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.psdk_add_trust_device, container, false);
        Bundle args = getArguments();
        OnlineDeviceInfoNew info = null;
        if (args != null) {
            init = args.getBoolean("init");
            info = args.getParcelable("info");
        }
        addButton = rootView.findViewById(IdRes.btn_add_device);
        addButton.setOnClickListener(this);
        rootView.findViewById(IdRes.img_close).setOnClickListener(this);
        PtrSimpleRecyclerView deviceList = rootView.findViewById(IdRes.ptr_device_list);
        deviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TrustDeviceAdapter(this, info);
        deviceList.setAdapter(adapter);
        onSelectionChanged(!adapter.selectedDeviceIds.isEmpty());
        PingbackSender.show("dev_addtr");
        return rootView;
    }

    /**
     * The add button works only while at least one device is selected.
     */
    void onSelectionChanged(boolean hasSelection) {
        addButton.setEnabled(hasSelection);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.img_close) {
            PingbackSender.click("dev_addcls", "dev_addtr");
            dismiss();
            return;
        }
        PingbackSender.click("dev_addtr", "dev_addtr");
        // Ids and agent types are joined in the same order, so the two comma lists line up.
        StringBuilder ids = new StringBuilder();
        StringBuilder types = new StringBuilder();
        for (OnlineDeviceInfoNew.Device device : adapter.deviceInfo.device_list) {
            if (device != null && adapter.selectedDeviceIds.contains(device.deviceId)) {
                if (ids.length() > 0) {
                    ids.append(',');
                    types.append(',');
                }
                ids.append(device.deviceId);
                types.append(device.agentType);
            }
        }
        PBActivity activity = (PBActivity) getActivity();
        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        if (init) {
            MdeviceApiNew.initTrustDevice(ids.toString(), callback);
        } else {
            MdeviceApiNew.addTrustDevice(ids.toString(), types.toString(), callback);
        }
    }
}
