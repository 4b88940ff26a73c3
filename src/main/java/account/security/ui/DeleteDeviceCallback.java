/*
 * Handles the reply to deleting a device from the page's list, possibly sent through a
 * verification-code dialog. On A00000 it removes page.selectedDevice from the adapter, reports and
 * toasts success, and closes the dialog. On P00159 it opens a verification dialog for operation 29
 * with the user's phone, so the request can be sent again with a code. Other codes show the server
 * msg, or a generic failure text when msg is empty.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONObject;

import app.util.PingbackSender;
import passport.core.PassportUtils;
import passport.res.PsdkStringRes;

class DeleteDeviceCallback implements ICallback<JSONObject> {
    /**
     * May be null, so each dismiss below checks it first.
     */
    final VerifyCodeDialog dialog;
    final PhonePrimaryDeviceUI page;

    DeleteDeviceCallback(PhonePrimaryDeviceUI page, VerifyCodeDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override // com.iqiyi.passportsdk.external.http.ICallback
    public void onSuccess(JSONObject jsonObject) {
        if (!this.page.isAdded()) {
            return;
        }
        this.page.activity.dismissLoadingBar();
        String code = jsonObject.optString("code");
        if ("A00000".equals(code)) {
            // selectedDevice must still name the device this request deleted, because it is read
            // only when the reply arrives.
            this.page.deviceAdapter.removeDevice(this.page.selectedDevice);
            PingbackSender.click("devlock-deltsus", this.page.getPageTag());
            PToast.toast(this.page.activity, PsdkStringRes.psdk_delete_device_success);
            VerifyCodeDialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if ("P00159".equals(code)) {
            // the deletion needs a verification code first
            this.page.showVerifyDialog(PassportUtils.getUserPhone(), 29, null);
        } else {
            PassportLog.d("PhonePrimaryDeviceUI", "deleteDevice code is " + code);
            String msg = jsonObject.optString("msg");
            // optString returns an empty string rather than null for a missing key, so the isEmpty
            // test is what selects the fallback text.
            if (msg != null && !msg.isEmpty()) {
                PToast.toast(this.page.activity, msg);
            } else {
                PToast.toast(this.page.activity, PsdkStringRes.psdk_delete_device_fail);
            }
            VerifyCodeDialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override // com.iqiyi.passportsdk.external.http.ICallback
    public void onFailed(Object obj) {
        if (!this.page.isAdded()) {
            return;
        }
        this.page.activity.dismissLoadingBar();
        PToast.toast(this.page.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
        // A network failure also closes any open verification dialog.
        VerifyCodeDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
