/*
 * Handles the server's reply to adding a trusted device from the add-trust dialog, then updates
 * the page and closes the dialog. On code A00000 it sends a pingback chosen by trustOnly and
 * redraws the device-lock view. On any other code it logs the code and shows the server's msg as a
 * toast. If the page is no longer added, it returns early and leaves the loading bar and dialog
 * untouched.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONObject;

import app.util.PingbackSender;
import passport.res.PsdkStringRes;

class AddTrustDeviceCallback implements ICallback<JSONObject> {
    final AddTrustDeviceDialog dialog;
    final PhonePrimaryDeviceUI page;
    /**
     * When true, success also marks the page's device info as trusted before the view is redrawn.
     */
    final boolean trustOnly;

    AddTrustDeviceCallback(PhonePrimaryDeviceUI page, boolean trustOnly, AddTrustDeviceDialog dialog) {
        this.page = page;
        this.trustOnly = trustOnly;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (!this.page.isAdded()) {
            return;
        }
        this.page.activity.dismissLoadingBar();
        String code = jsonObject.optString("code");
        if ("A00000".equals(code)) {
            if (!this.trustOnly) {
                PingbackSender.show("devlock-addcnfsus");
            } else {
                if (this.page.deviceInfo != null) {
                    this.page.deviceInfo.setTrustState(true);
                }
                PingbackSender.click("devlock-addsus", this.page.getPageTag());
            }
            this.page.refreshDeviceLockView();
        } else {
            PassportLog.d("PhonePrimaryDeviceUI", "AddTrustDeviceDialog callback code is " + code);
            PToast.toast(this.page.activity, jsonObject.optString("msg"));
        }
        // Reached for both success and error codes, so the dialog closes whatever code the server
        // returned.
        this.dialog.dismiss();
    }

    @Override
    public void onFailed(Object obj) {
        if (!this.page.isAdded()) {
            return;
        }
        this.page.activity.dismissLoadingBar();
        PToast.toast(this.page.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
        this.dialog.dismiss();
    }
}
