/*
 * Handles the reply to fetching online devices that could be added as trusted. Code A00000 parses
 * the JSON into device info and opens the add-trust dialog with false as its flag. P00920 and
 * P00917 each send their own pingback before falling through to the shared path, which logs the
 * code and toasts the server msg. A network failure shows a retry toast.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.parser.OnlineDeviceInfoParserNew;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONObject;

import app.util.PingbackSender;
import passport.res.PsdkStringRes;

class OnlineTrustCallback implements ICallback<JSONObject> {
    final PhonePrimaryDeviceUI page;

    OnlineTrustCallback(PhonePrimaryDeviceUI page) {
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
            this.page.showAddTrustDialog(new OnlineDeviceInfoParserNew().parse(jsonObject), false);
            return;
        }
        if ("P00920".equals(code)) {
            PingbackSender.show("devlock-addcnf-hglim");
        } else if ("P00917".equals(code)) {
            PingbackSender.show("devlock-addcnf-nool");
        }
        // Every code other than success ends here, including the two handled above.
        PassportLog.d("PhonePrimaryDeviceUI", "getOnlineTrust code is " + code);
        PToast.toast(this.page.activity, jsonObject.optString("msg"));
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
