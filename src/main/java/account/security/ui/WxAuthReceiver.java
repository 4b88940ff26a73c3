/*
 * Local broadcast receiver that waits for the Wx authorisation result for the safety page. A
 * non-empty "code" extra is passed to SmsCodeHelper.bindWithToken. Otherwise it dismisses the
 * loading bar and shows an auth error toast.
 */
package account.security.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import app.account.edit.SmsCodeHelper;
import app.util.CommonUtils2;
import passport.core.PassportApi2;
import passport.res.PsdkStringRes;

class WxAuthReceiver extends BroadcastReceiver {
    final AccountSafetyFragment page;

    WxAuthReceiver(AccountSafetyFragment page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregisters on the first broadcast, whatever it contains, so one registration handles
        // exactly one result.
        LocalBroadcastManager.getInstance(PassportApi2.app()).unregisterReceiver(this);
        String wxCode;
        // A null intent, a missing extra and an empty code all take the failure branch.
        if (intent != null && !CommonUtils2.isEmpty(wxCode = intent.getStringExtra("code"))) {
            SmsCodeHelper.bindWithToken(wxCode, page.activity, page);
        } else {
            PassportLog.d("PhoneUnderLoginUI: ", "intent is null or wxCode is null");
            // 微信授权失败
            if (page.activity != null) {
                page.activity.dismissLoadingBar();
                PToast.toast(page.activity, PsdkStringRes.psdk_auth_err);
            }
        }
    }
}
