/*
 * Fills the online device detail page from the server's detail reply. On A00000 it builds a
 * DeviceDetailAdapter and stores it on the fragment so kicks can later remove rows, then routes
 * logout taps through DeviceLogoutListener. Any other code shows the server message, and every
 * path that reaches the fragment dismisses the loading bar.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import passport.app.base.res.PsdkStringRes;

class OnlineDeviceDetailCallback implements ICallback<OnlineDeviceInfoNew> {
    final PhoneOnlineDetailFragment owner;

    OnlineDeviceDetailCallback(PhoneOnlineDetailFragment owner) {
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
            owner.adapter = new DeviceDetailAdapter(owner.activity, data);
            owner.adapter.setCallback(new DeviceLogoutListener(this));
            owner.deviceList.setAdapter(owner.adapter);
            owner.activity.dismissLoadingBar();
        }
    }

    @Override
    public void onFailed(Object data) {
        // Logged before the isAdded check, so a failure is recorded even after the page has gone.
        PassportLog.d("PhoneOnlineDetailUI", "getOnlineDeviceDetail failed: " + data);
        if (!owner.isAdded()) {
            return;
        }
        PToast.toast(owner.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
        owner.activity.dismissLoadingBar();
    }
}
