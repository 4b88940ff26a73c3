/*
 * Receives the parsed list of trusted devices and hands it to the page. The code field inside the
 * parsed object decides success, not the HTTP outcome: A00000 passes the object to
 * updateDeviceList, and anything else toasts its msg. Both paths hide the loading bar.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import passport.res.PsdkStringRes;

class TrustDeviceCallback implements ICallback<OnlineDeviceInfoNew> {
    final PhonePrimaryDeviceUI page;

    TrustDeviceCallback(PhonePrimaryDeviceUI page) {
        this.page = page;
    }

    @Override 
    public void onSuccess(OnlineDeviceInfoNew deviceInfoNew) {
        if (!this.page.isAdded()) {
            return;
        }
        if ("A00000".equals(deviceInfoNew.code)) {
            this.page.updateDeviceList(deviceInfoNew);
        } else {
            PToast.toast(this.page.activity, deviceInfoNew.msg);
        }
        this.page.activity.dismissLoadingBar();
    }

    @Override 
    public void onFailed(Object failedObj) {
        // Logged before the isAdded check, so the failure is recorded even when the page is
        // detached.
        PassportLog.d("PhonePrimaryDeviceUI", "getTrustDevice failed: " + failedObj);
        if (!this.page.isAdded()) {
            return;
        }
        PToast.toast(this.page.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
        this.page.activity.dismissLoadingBar();
    }
}
