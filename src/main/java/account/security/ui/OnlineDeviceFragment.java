/*
 * Page listing the account's online devices. onViewCreated keeps the root view, sets up the list,
 * sends a show pingback and starts loading, and each time the page becomes visible after being
 * hidden it redoes the list setup and reloads. Loading shows a blocking loading bar and hands the
 * result to OnlineDeviceListCallback, which holds a reference to this fragment. openDeviceDetail
 * moves to the detail page with the chosen device's name and id.
 */
package account.security.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import org.velreren.android.video.ui.account.UiId;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import account.ui.page.UiPageFragment;
import app.util.PingbackSender;
import passport.app.base.res.IdRes;
import passport.app.base.res.LayoutRes;
import app.passport.sdk.res.PsdkStringRes;

public class OnlineDeviceFragment extends UiPageFragment {

    private View rootView = null;
    protected PtrSimpleRecyclerView deviceList;

    @Override
    protected int getLayoutId() {
        return LayoutRes.psdk_online_device;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Depends on rootView having been set by onViewCreated; only the change to visible
        // triggers a reload.
        if (!hidden) {
            initRecyclerView();
            loadOnlineDevices();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initRecyclerView();
        PingbackSender.show(getRpage());
        loadOnlineDevices();
    }

    private String getRpage() {
        return "devonline";
    }

    private void initRecyclerView() {
        deviceList = (PtrSimpleRecyclerView) rootView.findViewById(IdRes.rcv_online_device);
        deviceList.setLayoutManager(new LinearLayoutManager(activity));
    }

    protected void loadOnlineDevices() {

        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        MdeviceApiNew.getOnlineDevice(new OnlineDeviceListCallback(this));
    }

    final void openDeviceDetail(OnlineDeviceInfoNew.Device device) {
        Bundle extra = new Bundle();
        extra.putString("deviceName", device.deviceName);
        extra.putString("deviceId", device.deviceId);
        // The same bundle is both stored as the activity's extra data and passed to showPage.
        activity.setExtraData(extra);
        activity.showPage(UiId.ONLINE_DETAIL.ordinal(), extra);
    }

}
