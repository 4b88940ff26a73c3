/*
 * Handles the reply to a request that turns device protection off. Code A00000 clears the trust
 * flag on the page's device info, redraws the lock view, sends a pingback and shows a "closed"
 * toast. Any other code is logged and shown as a close-failed toast. A network failure shows a
 * retry toast.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONObject;

import app.util.PingbackSender;
import passport.res.PsdkStringRes;

class CloseProtectCallback implements ICallback<JSONObject> {
    final PhonePrimaryDeviceUI page;

    CloseProtectCallback(PhonePrimaryDeviceUI page) {
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (!this.page.isAdded()) {
            return;
        }
        this.page.activity.dismissLoadingBar();
        String code = jsonObject.optString("code");
        if ("A00000".equals(code)) {
            // deviceInfo may be null, and then the view refresh runs without any stored state
            // being changed.
            if (this.page.deviceInfo != null) {
                this.page.deviceInfo.setTrustState(false);
            }
            this.page.refreshDeviceLockView();
            PingbackSender.click("devlock-clssus", this.page.getPageTag());
            PToast.toast(this.page.activity, PsdkStringRes.psdk_protect_closed);
            return;
        }
        PassportLog.d("PhonePrimaryDeviceUI", "closeDeviceProtect code is " + code);
        PToast.toast(this.page.activity, PsdkStringRes.psdk_protect_close_failed);
    }

    @Override
    public void onFailed(Object obj) {
        if (!this.page.isAdded()) {
            return;
        }
        this.page.activity.dismissLoadingBar();
        PToast.toast(this.page.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
    }
}
