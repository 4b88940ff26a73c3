/*
 * Receives the result of the phone-and-picture check started by YouthAppealPage.submitPhoneCheck,
 * and each method first dismisses the loading bar. Success shows the returned message in a dialog
 * whose dismissal goes back via AppealDismissListener. Failure shows the server message with no
 * dismiss action, and a network error shows a toast.
 */
package app.passport.youthappeal;

import com.iqiyi.passportsdk.register.RequestCallbackNew;
import com.iqiyi.passportsdk.utils.PToast;

import app.passport.core.res.PsdkStringRes;

import psdk.ui.dialog.PassportDialogs;

class PhoneCheckCallback implements RequestCallbackNew<String> {
    final YouthAppealPage page;

    PhoneCheckCallback(YouthAppealPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String msg) {
        page.activity.dismissLoadingBar();
        PassportDialogs.showFailureDialog(page.activity, msg, new AppealDismissListener(this));
    }

    @Override
    public void onFailed(String code, String msg) {
        page.activity.dismissLoadingBar();
        PassportDialogs.showFailureDialog(page.activity, msg, null);
    }

    @Override
    public void onNetworkError(Object obj) {
        page.activity.dismissLoadingBar();
        PToast.toast(page.activity.getApplicationContext(), PsdkStringRes.psdk_net_err);
    }
}
