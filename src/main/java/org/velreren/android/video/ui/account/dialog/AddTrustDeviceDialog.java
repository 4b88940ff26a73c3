/*
 * Bottom-anchored dialog fragment that lists devices which can be added to a trust list and
 * submits the ticked ones. onCreateView inflates and styles the window. onResume rebuilds the
 * views and fills the adapter from the cached add-to-trust devices. The adapter reports each tick
 * through recordDevices, which keeps selectedDevices and enables the add button. Pressing add
 * sends comma-joined ids and types. On success the cached trust and add-to-trust lists are updated
 * and the dialog closes. onStop forwards to the dismiss listener.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.psdk.exui.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.mdevice.AddTrustDeviceAdapter;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class AddTrustDeviceDialog extends DialogFragment implements View
        .OnClickListener {
    private A_BaseUIPageActivity activity;
    private View rootView;
    private Dialog dialog;
    private TextView addDeviceButton;
    private ImageView closeButton;
    private PtrSimpleRecyclerView deviceListView;
    private AddTrustDeviceAdapter adapter;
    /**
     * Created lazily on the first tick. It is not cleared when the views are rebuilt on resume.
     */
    private List<OnlineDeviceInfo.Device> selectedDevices;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Only refreshed when getDialogHeight is called.
     */
    private int dialogHeight = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.psdk_add_trust_device, container);
        dialog = getDialog();
        // Set while the view is being created, before it becomes the dialog's content, because a
        // window accepts feature requests only before its content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Pins the window to the bottom at full width. The transparent background leaves only the
        // inflated layout visible.
        lp.gravity = Gravity.BOTTOM;
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity = (A_BaseUIPageActivity) getActivity();
        PassportPingback.show(getRpage());
        return rootView;
    }

    private String getRpage() {
        return "dev_addtr";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the views and a new adapter are rebuilt and refilled each time
        // the dialog comes back.
        initViews();
        loadAddToTrustDevices();
    }

    private void loadAddToTrustDevices() {
        OnlineDeviceInfo addToTrustDevices = MdeviceCache.get().getAddToTrustDevices();
        // A null cache or an empty list leaves the fresh adapter without data.
        if(addToTrustDevices != null && addToTrustDevices.device_list.size() != 0) {
            adapter.setData(addToTrustDevices.device_list);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (dismissListener != null) {
            // Passes null as the DialogInterface, so the listener must not use its argument. It
            // fires on every stop, not only on dismissal.
            dismissListener.onDismiss(null);
        }
    }

    private void initViews() {
        addDeviceButton = (TextView) rootView.findViewById(R.id.btn_add_device);
        closeButton = (ImageView) rootView.findViewById(R.id.img_close);
        deviceListView = (PtrSimpleRecyclerView) rootView.findViewById(R.id.ptr_device_list);
        deviceListView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AddTrustDeviceAdapter(activity, this);
        deviceListView.setAdapter(adapter);
        deviceListView.setPullRefreshEnable(false);
        deviceListView.setPullLoadEnable(false);

        addDeviceButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_device) {
            PassportPingback.click("dev_addtr", getRpage());
            addDevicesToTrustList();
        } else if (id == R.id.img_close) {
            PassportPingback.click("dev_addcls", getRpage());
            dialog.dismiss();
        }
    }

    /**
     * 设备勾选
     *
     * @param device
     * @param checked
     */
    public void recordDevices(OnlineDeviceInfo.Device device, boolean checked) {
        if(selectedDevices == null) {
            selectedDevices = new ArrayList<>();
        }

        if(checked) {
            selectedDevices.add(device);
        } else {
            // Removal relies on Device equality and drops only the first matching entry.
            selectedDevices.remove(device);
        }

        // The add button is usable only while at least one device is ticked. Unticking the last
        // device disables it again.
        if(selectedDevices.size() > 0) {
            addDeviceButton.setEnabled(true);
            addDeviceButton.setClickable(true);
        } else {
            addDeviceButton.setEnabled(false);
            addDeviceButton.setClickable(false);
        }
    }

    /**
     * 加入信任名单
     */
    private void addDevicesToTrustList() {
        StringBuilder deviceIds = new StringBuilder();
        StringBuilder deviceTypes = new StringBuilder();

        for (OnlineDeviceInfo.Device device : selectedDevices) {
            // 添加设备添加的时间
            device.addTime = (int) (System.currentTimeMillis() / 1000);
            deviceIds.append(device.deviceId)
                    .append(",");

            deviceTypes.append(device.agenttype)
                    .append(",");
        }
        // Trims the trailing comma. For example, ids "a" and "b" with types "1" and "2" are sent
        // as "a,b" and "1,2".
        deviceIds.deleteCharAt(deviceIds.length() - 1);
        deviceTypes.deleteCharAt(deviceTypes.length() - 1);

        // Both callbacks dismiss this loading bar before doing anything else.
        activity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.addDeviceToTrustList(
                new ICallback<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray responseList) {
                        activity.dismissLoadingBar();
                        if(responseList != null && responseList.length() != 0) {
                            // 将已加入信任名单的设备从“选中列表”中移除
                            String responseDeviceId = "";
                            // Each id in the response is dropped from selectedDevices. Only
                            // devices absent from the response are then added to the trust list
                            // and removed from the add-to-trust list.
                            for(int i = 0; i < responseList.length(); i++) {
                                try {
                                    responseDeviceId = responseList.getString(i);
                                } catch(JSONException e) {
                                    PassportLog.d("AddTrustDeviceDialog-->", e.getMessage());
                                }
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException while scanning the list.
                                Iterator<OnlineDeviceInfo.Device> iterator = selectedDevices.iterator();
                                while (iterator.hasNext()) {
                                    if(responseDeviceId.equals(iterator.next().deviceId)) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                        // 将成功加入信任名单的设备，加到MdeviceCache的"信任设备"列表中
                        OnlineDeviceInfo trustDevices = MdeviceCache.get().getTrustDevices();
                        // With no cached trust list, nothing is added, but the same object is
                        // still written back to the cache.
                        if(trustDevices != null && trustDevices.device_list != null) {
                            trustDevices.device_list.addAll(selectedDevices);
                        }

                        MdeviceCache.get().setTrustDevices(trustDevices);
                        // 在"可添加设备"列表中删除选中的设备, 并退出dialog
                        removeAddedDevices(selectedDevices);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(Object object) {
                        activity.dismissLoadingBar();
                        // A String failure closes this dialog and shows that text in a confirm
                        // dialog. Any other failure shows a network toast and keeps the dialog
                        // open.
                        if(object instanceof String) {
                            dialog.dismiss();
                            ConfirmDialog.show(activity, (String) object, null);
                        } else {
                            PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
                        }
                    }
                },
                deviceIds.toString(),
                deviceTypes.toString());
    }

    /**
     * 将成功加入信任名单的设备，在“可添加设备”列表中移除
     *
     * @param addTrustedDeviceList
     */
    private void removeAddedDevices(List<OnlineDeviceInfo.Device> addTrustedDeviceList) {
        // Nothing to remove when the list is null or empty, so the cache is left untouched.
        if(addTrustedDeviceList == null || addTrustedDeviceList.size() == 0) {
            return;
        }
        OnlineDeviceInfo addToTrustDevices = MdeviceCache.get().getAddToTrustDevices();
        if(addToTrustDevices != null && addToTrustDevices.device_list.size() != 0) {
            // removeAll matches by Device equality and removes every matching entry from the
            // cached list.
            addToTrustDevices.device_list.removeAll(addTrustedDeviceList);
        }
    }

    public void setOnDismiss(DialogInterface.OnDismissListener onDismiss) {
        dismissListener = onDismiss;
    }

    public int getDialogHeight() {
        // Reads the decor view's current height, which is 0 before the window has been laid out.
        dialogHeight = dialog.getWindow().getDecorView().getHeight();
        return dialogHeight;
    }
}
