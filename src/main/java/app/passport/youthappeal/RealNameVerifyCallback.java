/*
 * Handles the reply to the real-name check sent by YouthIdentityInfoPage.submitName, and each
 * method first dismisses the loading bar. On success it reads "process_id" and "real_name" from
 * the response and passes them to goToAppeal, which opens the next page with them. A failure shows
 * the server message in a dialog. A network error shows a toast through the application context
 * from PassportApi2.
 */
package app.passport.youthappeal;

import com.iqiyi.passportsdk.register.RequestCallbackNew;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import org.json.JSONObject;

import passport.core.PassportApi2;

import app.passport.core.res.PsdkStringRes;

import psdk.ui.dialog.PassportDialogs;

class RealNameVerifyCallback implements RequestCallbackNew<JSONObject> {
    final YouthIdentityInfoPage page;

    RealNameVerifyCallback(YouthIdentityInfoPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        page.activity.dismissLoadingBar();
        String processId = PsdkJsonUtils.readString(obj, "process_id");
        String realName = PsdkJsonUtils.readString(obj, "real_name");
        page.goToAppeal(processId, realName);
    }

    @Override
    public void onFailed(String code, String msg) {
        page.activity.dismissLoadingBar();
        PassportDialogs.showFailureDialog(page.activity, msg, null);
    }

    @Override
    public void onNetworkError(Object obj) {
        page.activity.dismissLoadingBar();
        PToast.toast(PassportApi2.app(), PsdkStringRes.psdk_net_err);
    }
}
