/*
 * Listens to the verification-code dialog and acts on the operation type it was built with. For
 * type 29, a verified code goes to page.deleteDevice together with the stored phone, the user's
 * area code and the dialog. onSuccess treats type 52 as closing the primary device and any other
 * type as opening it. It then updates deviceInfo, reports and toasts the result, and reloads the
 * page through checkLoginAndLoad.
 */
package account.security.ui;

import com.iqiyi.passportsdk.utils.PToast;

import app.util.PingbackSender;
import passport.core.PassportUtils;
import passport.res.PsdkStringRes;

class DeviceStateCallback implements VerifyCodeDialog.VerifyCodeListener {
    final VerifyCodeDialog dialog;
    final PhonePrimaryDeviceUI page;
    final String phone;
    final int opType;

    DeviceStateCallback(PhonePrimaryDeviceUI page, int opType, String phone, VerifyCodeDialog dialog) {
        this.page = page;
        this.opType = opType;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onCodeVerified(String verifyCode) {
        // 29: delete a device
        if (this.opType == 29) {
            this.page.deleteDevice(verifyCode, this.phone, PassportUtils.getUserPhoneAreaCode(), this.dialog);
        }
    }

    @Override
    public void onSuccess() {
        // 52: close the primary device
        if (this.opType == 52) {
            this.page.deviceInfo.setDeviceState(false);
            PingbackSender.show("devmng-maincls-scs");
            PToast.toast(this.page.activity, this.page.getString(PsdkStringRes.psdk_primarydevice_closed));
        } else {
            this.page.deviceInfo.setDeviceState(true);
            PingbackSender.show("devmng-mainop-scs");
            PToast.toast(this.page.activity, this.page.getString(PsdkStringRes.psdk_primarydevice_opened));
        }
        this.page.checkLoginAndLoad();
    }
}
