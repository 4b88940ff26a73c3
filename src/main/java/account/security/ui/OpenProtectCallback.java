/*
 * Receives the result of turning on device protection through the passport SDK's
 * OpenDeviceCallback and updates the page. On success it marks deviceInfo as trusted when present,
 * sends a pingback and redraws the lock view. Going over the device limit opens the add-trust
 * dialog with the returned device info and true as its flag. Failures toast the given message or a
 * retry text. Every path hides the loading bar, except when the page is no longer added.
 */
package account.security.ui;

import com.iqiyi.passportsdk.mdevice.OpenDeviceCallback;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PToast;

import app.util.PingbackSender;
import passport.res.PsdkStringRes;

class OpenProtectCallback implements OpenDeviceCallback {
    final PhonePrimaryDeviceUI page;

    OpenProtectCallback(PhonePrimaryDeviceUI page) {
        this.page = page;
    }

    @Override
    public void onNetError() {
        if (!this.page.isAdded()) {
            return;
        }
        PToast.toast(this.page.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
        this.page.activity.dismissLoadingBar();
    }

    @Override
    public void onOpenProtectFailed(String msg) {
        if (!this.page.isAdded()) {
            return;
        }
        PToast.toast(this.page.activity, msg);
        this.page.activity.dismissLoadingBar();
    }

    @Override
    public void onOpenProtectSuccess() {
        if (!this.page.isAdded()) {
            return;
        }
        if (this.page.deviceInfo != null) {
            this.page.deviceInfo.setTrustState(true);
        }
        PingbackSender.click("devlock-addsus", this.page.getPageTag());
        this.page.refreshDeviceLockView();
        this.page.activity.dismissLoadingBar();
    }

    @Override
    public void onOverLimit(OnlineDeviceInfoNew onlineDeviceInfoNew) {
        if (!this.page.isAdded()) {
            return;
        }
        this.page.showAddTrustDialog(onlineDeviceInfoNew, true);
        this.page.activity.dismissLoadingBar();
    }
}
