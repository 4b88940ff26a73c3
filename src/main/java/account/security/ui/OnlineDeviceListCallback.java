/*
 * Fills the online device list page from the server's reply. On A00000 it installs a new
 * OnlineDeviceAdapter whose row taps open the device detail, and any other code shows the server
 * message. Every path past the isAdded check dismisses the loading bar.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import passport.app.base.res.PsdkStringRes;

class OnlineDeviceListCallback implements ICallback<OnlineDeviceInfoNew> {
    final OnlineDeviceFragment owner;

    OnlineDeviceListCallback(OnlineDeviceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(OnlineDeviceInfoNew data) {
        if (!owner.isAdded()) {
            return;
        }
        if (!"A00000".equals(data.code)) {
            PToast.toast(owner.activity, data.msg);
            owner.activity.dismissLoadingBar();
        } else {
            // Only the list view holds this adapter, unlike the detail page, which keeps its
            // adapter so it can remove kicked devices.
            OnlineDeviceAdapter adapter = new OnlineDeviceAdapter(owner.activity, data);
            adapter.setOnDeviceClickListener(new OnlineDeviceClickListener(this));
            owner.deviceList.setAdapter(adapter);
            owner.activity.dismissLoadingBar();
        }
    }

    @Override
    public void onFailed(Object data) {
        // Logged before the isAdded check, so a failure is recorded even after the page has gone.
        PassportLog.d("PhoneOnlineDeviceUI", "getOnlineDevice failed: " + data);
        if (!owner.isAdded()) {
            return;
        }
        PToast.toast(owner.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
        owner.activity.dismissLoadingBar();
    }
}
