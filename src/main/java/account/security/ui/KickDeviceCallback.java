/*
 * Handles the server reply to a device kick request from the online device detail page. A00000
 * removes the device from the list, P00159 asks for SMS verification by opening the code dialog,
 * and any other code or a network failure closes a pending dialog and shows a toast.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONObject;

import passport.core.PassportUtils;
import app.util.PingbackSender;
import passport.app.base.res.PsdkStringRes;

class KickDeviceCallback implements ICallback<JSONObject> {
    final PhoneOnlineDetailFragment owner;
    final OnlineDeviceInfoNew.Device device;

    KickDeviceCallback(PhoneOnlineDetailFragment owner, OnlineDeviceInfoNew.Device device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A reply may arrive after the fragment is detached, and its activity and views are not
        // used then, so the reply is dropped.
        if (!owner.isAdded()) {
            return;
        }
        String code = data.optString("code");
        if ("A00000".equals(code)) {
            PingbackSender.show("devonline-logoutscs");
            PToast.toast(owner.activity, PsdkStringRes.psdk_logout_success);
            owner.adapter.removeDevice(device);
            if (owner.verifyDialog != null) {
                owner.verifyDialog.dismiss();
            }
        } else if ("P00159".equals(code)) {
            // Saved so the verify listener can retry the kick for this device once a code is
            // entered; 28 is the operation type handed to the dialog and its SMS request.
            owner.selectedDevice = device;
            owner.showVerifyDialog(PassportUtils.getUserPhone(), 28);
        } else {
            // Closing the dialog here also covers a failed retry made from inside it.
            if (owner.verifyDialog != null) {
                owner.verifyDialog.dismiss();
            }
            PassportLog.d("PhoneOnlineDetailUI", "kickDevice code is" + code);
            PToast.toast(owner.activity, PsdkStringRes.psdk_logout_failed);
        }
    }

    @Override
    public void onFailed(Object data) {
        if (!owner.isAdded()) {
            return;
        }
        if (owner.verifyDialog != null) {
            owner.verifyDialog.dismiss();
        }
        PToast.toast(owner.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
    }
}
