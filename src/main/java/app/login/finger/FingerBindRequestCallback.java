/*
 * Handles the server reply to a finger-binding request and drives the UI that follows. A failure
 * takes one of three paths, chosen by the error code and the current page. Success saves the
 * finger-login flag, broadcasts the result and closes the finger login activity.
 */
package app.login.finger;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;

import app.account.phone2.VerifyCodeFragment;
import app.phonelogin.CountDownHandler;
import passport.core.PassportUtils;
import psdk.ui.dialog.PassportDialogs;

import account.ui.page.PhoneBaseFragment;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

final class FingerBindRequestCallback implements RequestCallback {
    final PBActivity activity;
    final PhoneBaseFragment page;
    final CountDownHandler handler;

    FingerBindRequestCallback(PBActivity activity, PhoneBaseFragment page, CountDownHandler handler) {
        this.activity = activity;
        this.page = page;
        this.handler = handler;
    }

    @Override
    public void onFailed(String code, String errMsg) {
        // Code P01100 does not end the flow: a registration SMS code is sent to the stored user
        // phone, and the loading bar is left showing.
        if ("P01100".equals(code)) {
            String phone = PassportUtils.getUserPhone();
            FingerLoginHelper.sendSmsCodeForRegister(this.activity, phone, "", "");
        } else if (!"P00405".equals(code) || !(this.page instanceof VerifyCodeFragment) || this.handler == null) {
            this.activity.dismissLoadingBar();
            PassportDialogs.showFailureDialog(this.activity, errMsg, new ReturnDismissListener(this));

        } else {
            this.activity.dismissLoadingBar();
            VerifyCodeFragment fragment = (VerifyCodeFragment) this.page;
            // Message 2 goes to the countdown handler before the fragment shows the verify error;
            // this path closes nothing.
            this.handler.sendEmptyMessage(2);
            fragment.onVerifyError(errMsg, code);
        }
    }

    @Override
    public void onNetworkError() {
        this.activity.dismissLoadingBar();
        PToast.toast(this.activity, R.string.psdk_tips_network_fail_and_try);
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
    }

    @Override
    public void onSuccess() {
        this.activity.dismissLoadingBar();
        String userName = PassportUtils.getUserName();
        String tip = this.activity.getString(R.string.psdk_set_finger_success, userName);
        PToast.toast(this.activity, tip);
        // Saved before the result broadcast goes out, so anything reacting to
        // FINGER_SET_RESULT_SUCCESS can already read it.
        FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);

        FingerLoginHelper.sendFingerResultBroadcast(this.activity, "FINGER_SET_RESULT_SUCCESS");
        // Only a VerifyCodeFragment inside a PUIPageActivity gets this extra step: back is
        // disabled on the page, then the activity's back handling runs once before the finger
        // login activity is finished.
        if (this.page instanceof VerifyCodeFragment && this.activity instanceof PUIPageActivity) {
            ((VerifyCodeFragment) this.page).setBackEnabled(false);
            ((PUIPageActivity) this.activity).handleBackKey();
        }
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
    }
}
